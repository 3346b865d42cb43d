/*
 * Shows a title-less dialog with the dialog_progress layout; callers decide when to show and
 * dismiss it.
 */
package com.telrania.uprojector;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * The progress dialog shown while a category downloads.
 */
public class ProgressDialogWithNativeAd extends Dialog {

    public ProgressDialogWithNativeAd(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, because requesting it after content
        // has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
    }
}
