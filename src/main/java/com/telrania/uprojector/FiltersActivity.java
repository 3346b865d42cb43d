package com.telrania.uprojector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrania.uprojector.view.CircleImageView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Photo adjustment screen with brightness, contrast, saturation, vignette and preset-effect tools
 * over one image view. Only one adjustment filter is attached at a time, because every tool change
 * replaces the previous one.
 */
public class FiltersActivity extends Activity {

    /**
     * Set through bitmapInformation before this activity is created, because onCreate reads it
     * once to load the image.
     */
    public static Bitmap recievedbitmap;
    GPUImage mGPUImage;
    private GPUImageFilter brightfilter, contrastfilter, saturfilter, vignetefilter;
    private GPUImageFilter filter;
    GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    @BindView(R.id.rootview)
    RelativeLayout rootview;
    @BindView(R.id.brightbar)
    SeekBar brightbar;
    @BindView(R.id.contrastbar)
    SeekBar contrastbar;
    @BindView(R.id.saturationbar)
    SeekBar saturationbar;
    @BindView(R.id.vignettebar)
    SeekBar vignettebar;
    @BindView(R.id.brightnesstext)
    TextView brightnesstext;
    @BindView(R.id.contrasttext)
    TextView contrasttext;
    @BindView(R.id.saturationtext)
    TextView saturationtext;
    @BindView(R.id.vignettetext)
    TextView vignettetext;
    @BindView(R.id.effectstext)
    TextView effectstext;
    @BindView(R.id.savetext)
    TextView savetext;
    @BindView(R.id.effectrecycler)
    RecyclerView effectrecycler;
    @BindColor(R.color.selected_color)
    int activeColor;
    @BindView(R.id.brightnessimageview)
    ImageView brightnessimageview;
    @BindView(R.id.contrastimageview)
    ImageView contrastimageview;
    @BindView(R.id.saturationimageview)
    ImageView saturationimageview;
    @BindView(R.id.vigentteimageview)
    ImageView vignetteimageview;
    @BindView(R.id.effectsimageview)
    ImageView effectsimageview;
    @BindView(R.id.saveimageview)
    ImageView saveimageview;
    @BindColor(R.color.white)
    int deactiveColor;
    float brightnesslevel, saturationlevel, vignettelevel, contrastlevel;
    Typeface typeface;
    Addialogshare addialogshare;


    /**
     * Tile 0 is the "none" thumbnail; tile i (i >= 1) shows the preset filtersarray[i - 1]. This
     * array must always hold exactly one more entry than filtersarray (25 vs 24), or tapping the
     * last tile goes out of bounds.
     */
    private int filterimages[] = {R.drawable.noneeffect, R.drawable.effect1, R.drawable.effect2, R.drawable.effect3, R.drawable.effect4, R.drawable.effect5, R.drawable.effect6, R.drawable.effect7, R.drawable.effect8, R.drawable.effect9, R.drawable.effect10, R.drawable.effect11, R.drawable.effect12, R.drawable.effect13, R.drawable.effect14, R.drawable.effect15, R.drawable.effect16, R.drawable.effect17, R.drawable.effect18, R.drawable.effect19, R.drawable.effect20, R.drawable.effect21, R.drawable.effect22, R.drawable.effect23, R.drawable.effect24};
    /**
     * Order must match the thumbnails in filterimages shifted by one: tile 1 is ACV_AIMEI and tile
     * 24 is ACV_ZEEBRA.
     */
    GPUImageFilterTools.FilterType[] filtersarray = {GPUImageFilterTools.FilterType.ACV_AIMEI, GPUImageFilterTools.FilterType.ACV_DANHUANG, GPUImageFilterTools.FilterType.ACV_DANLAN,
        GPUImageFilterTools.FilterType.ACV_FUGU, GPUImageFilterTools.FilterType.ACV_GAOLENG, GPUImageFilterTools.FilterType.ACV_HUAIJIU, GPUImageFilterTools.FilterType.ACV_JIAOPIAN,
        GPUImageFilterTools.FilterType.ACV_KEAI, GPUImageFilterTools.FilterType.ACV_LOMO, GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG, GPUImageFilterTools.FilterType.ACV_NUANXIN,
        GPUImageFilterTools.FilterType.ACV_QINGXIN, GPUImageFilterTools.FilterType.ACV_RIXI, GPUImageFilterTools.FilterType.ACV_WENNUAN, GPUImageFilterTools.FilterType.ACV_CURVES01,
        GPUImageFilterTools.FilterType.ACV_CURVES02, GPUImageFilterTools.FilterType.ACV_CURVES03, GPUImageFilterTools.FilterType.ACV_AQUA, GPUImageFilterTools.FilterType.ACV_ARROW,
        GPUImageFilterTools.FilterType.ACV_BERRY, GPUImageFilterTools.FilterType.ACV_GREEN, GPUImageFilterTools.FilterType.ACV_MIXED, GPUImageFilterTools.FilterType.ACV_YELLOW,
        GPUImageFilterTools.FilterType.ACV_ZEEBRA};
    /**
     * Adapter position of the ticked effect tile; 0 means the "none" tile.
     */
    int pos = 0;

    public static void bitmapInformation(Bitmap b) {
        recievedbitmap = b;
    }

    /**
     * Feeds the result of getBitmapWithFilterApplied() back in through setImage before switching
     * tools. Nothing changes when it yields null.
     */
    private void getAndSetBitmap() {
        Bitmap visibleBitmap = mGPUImage.getBitmapWithFilterApplied();
        if (visibleBitmap != null) {
            mGPUImage.setImage(visibleBitmap);
        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so it is checked before
     * isConnected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation. The dialog is not cancelable, so only "Yes" finishes the
        // activity and "No" just closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        FiltersActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the bindings run, because FiltersActivity_ViewBinding
        // looks every view up in the window's content.
        setContentView(R.layout.activity_filters);
        ButterKnife.bind(this);
        mGPUImage = new GPUImage(this);
        mGPUImage
                .setGLSurfaceView(findViewById(R.id.gpuimage));


        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        // recievedbitmap must already be assigned at this point.
        mGPUImage.setImage(recievedbitmap);
        brightnesslevel = 0.0f;
        saturationlevel = 0.0f;
        vignettelevel = 0.0f;
        contrastlevel = 0.0f;
        // Start with the "none" tile ticked.
        pos = 0;
        effectsAdapter = new EffectsAdapter();
        effectrecycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        effectrecycler.setAdapter(effectsAdapter);
        effectsAdapter.notifyDataSetChanged();
        addialogshare = new Addialogshare(this);
        addialogshare.setCancelable(false);
        // Each adjustment filter is built once and reused by its seek bar for the lifetime of the
        // activity.
        brightfilter = GPUImageFilterTools.createFilterForType(this, GPUImageFilterTools.FilterType.BRIGHTNESS);
        contrastfilter = GPUImageFilterTools.createFilterForType(this, GPUImageFilterTools.FilterType.CONTRAST);
        saturfilter = GPUImageFilterTools.createFilterForType(this, GPUImageFilterTools.FilterType.SATURATION);
        vignetefilter = GPUImageFilterTools.createFilterForType(this, GPUImageFilterTools.FilterType.VIGNETTE);
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        setfontforchilds(rootview);
        // No tool is highlighted and every bar and the effect strip start hidden.
        sethighlight(0);
        brightbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Each change builds a fresh adjuster and attaches only this filter, which
                // replaces whatever filter the view held.
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(brightfilter);
                mGPUImage.setFilter(brightfilter);
                // Progress below 20 is raised to 20, so a progress of 5 adjusts to 20. The bar's
                // low end therefore produces no further change.
                mFilterAdjuster.adjust(progress < 20 ? 20 : progress);
                mGPUImage.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        contrastbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(contrastfilter);
                mGPUImage.setFilter(contrastfilter);
                // Progress below 15 is raised to 15.
                mFilterAdjuster.adjust(progress < 15 ? 15 : progress);
                mGPUImage.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        saturationbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(saturfilter);
                mGPUImage.setFilter(saturfilter);
                // Saturation takes the bar's full range unclamped.
                mFilterAdjuster.adjust(progress);
                mGPUImage.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        vignettebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetefilter);
                mGPUImage.setFilter(vignetefilter);
                // Progress above 70 is capped at 70, so a progress of 90 adjusts to 70.
                mFilterAdjuster.adjust(progress > 70 ? 70 : progress);
                mGPUImage.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        if (addialogshare.isShowing()) {
            addialogshare.dismiss();
        }
        effectsAdapter = null;
        effectrecycler.setAdapter(null);
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @OnClick(R.id.brightness)
    public void brightclick(View view) {
        // sethighlight hides every bar, so it must run before this bar is made visible. Reversing
        // the order leaves the bar hidden.
        sethighlight(1);
        getAndSetBitmap();
        brightbar.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.contrast)
    public void contrastclick(View view) {
        sethighlight(2);
        getAndSetBitmap();
        contrastbar.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.saturation)
    public void saturclick(View view) {
        sethighlight(3);
        getAndSetBitmap();
        saturationbar.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.mainlayout)
    public void mainclick(View view) {
        if (effectrecycler.getVisibility() == View.VISIBLE) {
            effectrecycler.setVisibility(View.GONE);
        }
    }

    EffectsAdapter effectsAdapter;

    @OnClick(R.id.vignette)
    public void vignetteclick(View view) {
        sethighlight(4);
        getAndSetBitmap();
        vignettebar.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.effects)
    public void effectsclick(View view) {
        sethighlight(5);
        // Reopening the effects strip always resets the tick to the "none" tile.
        pos = 0;
        effectsAdapter.notifyDataSetChanged();
        mGPUImage.setImage(mGPUImage.getBitmapWithFilterApplied());
        effectrecycler.setVisibility(View.VISIBLE);
        // Pass-through shader pair: the vertex stage forwards position and texture coordinate, and
        // the fragment stage outputs the sampled texel unchanged. Keep it identical to the one
        // used for tile 0.
        filter = new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
        mGPUImage.setFilter(filter);
    }

    @OnClick(R.id.save)
    public void saveclick(View view) {
        sethighlight(0);
        effectrecycler.setVisibility(View.GONE);
        // FinalView receives the bitmap before showad, because both paths in showad start
        // FinalView.
        FinalView.bitmapInformation(mGPUImage.getBitmapWithFilterApplied());
        showad();
    }


    /**
     * Walks the view tree depth-first and applies typeface to every TextView, including its
     * subclasses. Each recursive call has its own try, so an exception stops only that subtree,
     * and siblings are still visited.
     */
    public void setfontforchilds(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setfontforchilds(child);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all bars, the effect strip, labels and icons to inactive, then lights one tool. Codes
     * are 1 brightness, 2 contrast, 3 saturation, 4 vignette, 5 effects. Any other value,
     * including 0, leaves everything inactive, and no case lights the save item.
     */
    public void sethighlight(int tool) {
        brightbar.setVisibility(View.GONE);
        contrastbar.setVisibility(View.GONE);
        saturationbar.setVisibility(View.GONE);
        vignettebar.setVisibility(View.GONE);
        effectrecycler.setVisibility(View.GONE);
        brightnesstext.setTextColor(deactiveColor);
        contrasttext.setTextColor(deactiveColor);
        saturationtext.setTextColor(deactiveColor);
        vignettetext.setTextColor(deactiveColor);
        effectstext.setTextColor(deactiveColor);
        savetext.setTextColor(deactiveColor);
        brightnessimageview.setColorFilter(deactiveColor);
        contrastimageview.setColorFilter(deactiveColor);
        saturationimageview.setColorFilter(deactiveColor);
        vignetteimageview.setColorFilter(deactiveColor);
        effectsimageview.setColorFilter(deactiveColor);
        saveimageview.setColorFilter(deactiveColor);
        switch (tool) {
            case 1:
                brightnesstext.setTextColor(activeColor);
                brightnessimageview.setColorFilter(activeColor);
                break;
            case 2:
                contrasttext.setTextColor(activeColor);
                contrastimageview.setColorFilter(activeColor);
                break;
            case 3:
                saturationtext.setTextColor(activeColor);
                saturationimageview.setColorFilter(activeColor);
                break;
            case 4:
                vignettetext.setTextColor(activeColor);
                vignetteimageview.setColorFilter(activeColor);
                break;
            case 5:
                effectstext.setTextColor(activeColor);
                effectsimageview.setColorFilter(activeColor);
                break;
            default:
                break;
        }

    }

    public void showad() {
        // The listener is registered before show, so dismissing the dialog opens FinalView and
        // finishes this screen.
        addialogshare.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(FiltersActivity.this, FinalView.class);
                startActivity(intent);
                FiltersActivity.this.finish();
            }
        });
        // The dialog is shown only when a network is connected. Offline, FinalView opens straight
        // away; either way this activity ends.
        if (isNetworkAvailable()) {
            addialogshare.show();
        } else {
            startActivity(new Intent(this, FinalView.class));
            FiltersActivity.this.finish();
        }


    }

    public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.ViewHolder> {
        @Override
        public EffectsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_effect, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Set the thumbnail first on every bind, so a recycled holder that showed a tick
            // returns to its image.
            holder.itemeffect.setImageResource(filterimages[position]);
            holder.itemeffect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time rather than the captured position,
                    // which can be stale after rebinds.
                    if (holder.getAdapterPosition() == 0) {
                        filter = new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
                    } else {
                        filter = GPUImageFilterTools.createFilterForType(FiltersActivity.this, filtersarray[holder.getAdapterPosition() - 1]);
                    }
                    mGPUImage.setFilter(filter);
                    pos = holder.getAdapterPosition();
                    // Rebinding every item moves the tick: the old tile reverts to its thumbnail
                    // and the new one shows a tick.
                    EffectsAdapter.this.notifyDataSetChanged();

                }
            });
            if (pos == position) {
                // The "none" tile uses a different tick drawable from the effect tiles.
                if (position == 0) {
                    holder.itemeffect.setImageResource(R.drawable.tickhighlight2);
                } else {
                    holder.itemeffect.setImageResource(R.drawable.tickhighlight);
                }
            }

        }

        @Override
        public int getItemCount() {
            return filterimages.length;
        }


        class ViewHolder extends RecyclerView.ViewHolder {


            private CircleImageView itemeffect;

            ViewHolder(View view) {
                super(view);

                // item_effect must contain a CircleImageView with id itemeffect.
                itemeffect = view.findViewById(R.id.itemeffect);


            }
        }
    }

}
