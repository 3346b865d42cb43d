package com.telrania.uprojector;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The ad dialog shown before going on: a banner (stand-in, never loads) and a Continue button
 * that dismisses it, so the caller's dismiss listener goes on.
 */
public class Addialogmain extends Dialog {

    public Addialogmain(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad);
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getContext().getString(R.string.banner_ad_unit_id));
        ((LinearLayout) findViewById(R.id.ad_container)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        findViewById(R.id.ad_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
