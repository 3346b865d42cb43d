/*
 * Shows a bitmap handed over through the static mainbitmap on a GPUImage surface and lets the user
 * pick one of the 24 filter types in filtersarray, or none, from a horizontal thumbnail strip.
 * bitmapInformation must be called before this activity starts, and onCreate finishes at once if
 * no bitmap was stored. Tapping a thumbnail builds its filter, applies it to mGPUImage, records
 * the choice in pos and redraws the strip so the tick follows the selection. The done button
 * passes the filtered bitmap to FinalView through its static setter, then opens FinalView after
 * the share dialog is dismissed, or directly when no network is connected.
 */
package com.telrania.uprojector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrania.uprojector.view.CircleImageView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class EffectActivity extends AppCompatActivity {
    /**
     * Dialog shown on done when online; in that path its dismissal is what opens FinalView.
     */
    Addialogshare addialogshare;

    GPUImage mGPUImage;
    EffectsAdapter effectsAdapter;
    /**
     * Adapter position of the selected thumbnail; 0 means the unfiltered image and is the starting
     * value, so the first thumbnail is ticked on launch.
     */
    int pos = 0;
    /**
     * Static, so it outlives the activity and is shared by every instance; it is filled through
     * bitmapInformation before launch.
     */
    static Bitmap mainbitmap;
    GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    GPUImageFilter filter;

    @BindView(R.id.effectsrecycler)
    RecyclerView effectrecycler;
    /**
     * Holds 24 filter types, one fewer than filterimages, because adapter position 0 is the
     * no-filter item; position p maps to filtersarray[p - 1], so position 1 gives ACV_AIMEI and
     * position 24 gives ACV_ZEEBRA.
     */
    GPUImageFilterTools.FilterType[] filtersarray = {GPUImageFilterTools.FilterType.ACV_AIMEI, GPUImageFilterTools.FilterType.ACV_DANHUANG, GPUImageFilterTools.FilterType.ACV_DANLAN, GPUImageFilterTools.FilterType.ACV_FUGU, GPUImageFilterTools.FilterType.ACV_GAOLENG, GPUImageFilterTools.FilterType.ACV_HUAIJIU, GPUImageFilterTools.FilterType.ACV_JIAOPIAN, GPUImageFilterTools.FilterType.ACV_KEAI, GPUImageFilterTools.FilterType.ACV_LOMO, GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG, GPUImageFilterTools.FilterType.ACV_NUANXIN, GPUImageFilterTools.FilterType.ACV_QINGXIN, GPUImageFilterTools.FilterType.ACV_RIXI, GPUImageFilterTools.FilterType.ACV_WENNUAN, GPUImageFilterTools.FilterType.ACV_CURVES01, GPUImageFilterTools.FilterType.ACV_CURVES02, GPUImageFilterTools.FilterType.ACV_CURVES03, GPUImageFilterTools.FilterType.ACV_AQUA, GPUImageFilterTools.FilterType.ACV_ARROW, GPUImageFilterTools.FilterType.ACV_BERRY, GPUImageFilterTools.FilterType.ACV_GREEN, GPUImageFilterTools.FilterType.ACV_MIXED, GPUImageFilterTools.FilterType.ACV_YELLOW, GPUImageFilterTools.FilterType.ACV_ZEEBRA};

    /**
     * Holds 25 thumbnails in adapter order, and its length is the item count, so a new filter
     * needs an entry here and in filtersarray to keep the offset of one.
     */
    private int[] filterimages = {R.drawable.noneeffect, R.drawable.effect1, R.drawable.effect2, R.drawable.effect3, R.drawable.effect4, R.drawable.effect5, R.drawable.effect6, R.drawable.effect7, R.drawable.effect8, R.drawable.effect9, R.drawable.effect10, R.drawable.effect11, R.drawable.effect12, R.drawable.effect13, R.drawable.effect14, R.drawable.effect15, R.drawable.effect16, R.drawable.effect17, R.drawable.effect18, R.drawable.effect19, R.drawable.effect20, R.drawable.effect21, R.drawable.effect22, R.drawable.effect23, R.drawable.effect24};

    public static void bitmapInformation(Bitmap bitmap) {
        mainbitmap = bitmap;

    }

    @OnClick(R.id.done)
    public void doneclick(View view) {
        // The current filter is rendered into a new bitmap and handed to FinalView before showad
        // runs, so FinalView already has its image when it starts.
        FinalView.bitmapInformation(mGPUImage.getBitmapWithFilterApplied());
        showad();
    }

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then gives null,
     * and also when a network exists but is not connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Replaces the default back action with a confirmation; setCancelable(false) means the dialog
     * closes only through Yes, which finishes the activity, or No, which just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                EffectActivity.this.finish();
                            }
                        })

                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        // Binding must follow setContentView, because it looks up effectsrecycler and done in the
        // inflated layout.
        ButterKnife.bind(this);
        addialogshare = new Addialogshare(this);
        mGPUImage = new GPUImage(this);
        mGPUImage.setGLSurfaceView(findViewById(R.id.surfaceView));
        // CENTER_INSIDE fits the whole image inside the surface without cropping it.
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        effectsAdapter = new EffectsAdapter();
        effectrecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectrecycler.setAdapter(effectsAdapter);
        effectsAdapter.notifyDataSetChanged();
        // A null mainbitmap means nothing was handed over for this launch, so the activity shows a
        // toast and closes instead of rendering an empty surface.
        if (mainbitmap != null) {

            mGPUImage.setImage(mainbitmap);
        } else {
            Toast.makeText(this, "Unknow error plz try again", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the activity is destroyed, so its window is not left
        // attached to a finished activity.
        if (addialogshare.isShowing()){
            addialogshare.dismiss();
        }
        effectsAdapter=null;
        super.onDestroy();
    }

    /**
     * The dismiss listener is set before show, so closing the dialog in any way starts FinalView
     * and finishes this activity; offline, the dialog is skipped and the same two steps run
     * directly.
     */
    public void showad() {
        addialogshare.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent in = new Intent(EffectActivity.this, FinalView.class);
                startActivity(in);
                finish();
            }
        });
        if (isNetworkAvailable()) {

            addialogshare.show();
        } else {
            startActivity(new Intent(EffectActivity.this, FinalView.class));
            finish();

        }
    }

    /**
     * Each row shows one thumbnail, and the row whose position equals pos shows a tick in its
     * place.
     */
    public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_effect, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                // The thumbnail is always set first, so a recycled holder that last showed a tick
                // is reset before the selection check below.
                holder.itemeffect.setImageResource(filterimages[position]);
                holder.itemeffect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The first item clears the effect with a pass-through shader
                        if (holder.getAdapterPosition() == 0) {
                            filter = new GPUImageFilter("attribute vec4 position;\n" +
                                    "attribute vec4 inputTextureCoordinate;\n" +
                                    " \n" +
                                    "varying vec2 textureCoordinate;\n" +
                                    " \n" +
                                    "void main()\n" +
                                    "{\n" +
                                    "    gl_Position = position;\n" +
                                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                                    "}", "varying highp vec2 textureCoordinate;\n" +
                                    " \n" +
                                    "uniform sampler2D inputImageTexture;\n" +
                                    " \n" +
                                    "void main()\n" +
                                    "{\n" +
                                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                                    "}");

                        } else {
                            // The offset of one skips the no-filter item at position 0; the
                            // position is read at tap time, not captured at bind time, so the
                            // mapping stays right after rows are rebound.
                            filter = GPUImageFilterTools.createFilterForType(EffectActivity.this, filtersarray[holder.getAdapterPosition() - 1]);
                        }
                        mGPUImage.setFilter(filter);
                        pos = holder.getAdapterPosition();
                        // Rebinding every row clears the old tick and draws the new one.
                        notifyDataSetChanged();
                    }
                });
                if (pos == position) {
                    // Position 0 uses a different tick drawable from the filter rows.
                    holder.itemeffect.setImageResource(position == 0 ? R.drawable.tickhighlight2 : R.drawable.tickhighlight);
                }

            } catch (Exception e) {
                // An exception while binding a row is only printed, and the row keeps whatever was
                // already set on it.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // One row per thumbnail, 25 in all, including the no-filter row.
            return filterimages.length;
        }

        /**
         * Caches the CircleImageView, so binding a row does not search its view tree again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView itemeffect;

            ViewHolder(View itemview) {
                super(itemview);
                itemeffect = itemview.findViewById(R.id.itemeffect);
            }
        }
    }
}
