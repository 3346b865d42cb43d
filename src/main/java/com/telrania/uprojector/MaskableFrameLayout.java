/*
 * Clips the children's drawing to the alpha of a mask drawable. setMask and size changes discard
 * the cached mask bitmap, and dispatchDraw rebuilds it at the current size when it is needed. The
 * children are drawn into an offscreen layer, and the mask is then drawn over them with DST_IN, so
 * only pixels under opaque parts of the mask remain.
 */
package com.telrania.uprojector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only where the mask drawable, stretched to the view's size,
 * is opaque.
 */
public class MaskableFrameLayout extends FrameLayout {
    /**
     * DST_IN keeps the destination pixels (the children) scaled by the mask's alpha and ignores
     * the mask's colour.
     */
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Drawable mask;
    /**
     * Cached render of mask at the view's size; null means it must be rebuilt on the next draw.
     */
    private Bitmap maskBitmap;

    public MaskableFrameLayout(Context context) {
        this(context, null);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(int drawableRes) {
        // Context.getDrawable(int) needs API 21, and an unknown resource id throws
        // Resources.NotFoundException.
        mask = getContext().getDrawable(drawableRes);
        maskBitmap = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskBitmap = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // With no mask, or before layout has given the view a size, the children draw unmasked; a
        // zero size would also make createBitmap throw.
        if (mask == null || w == 0 || h == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        if (maskBitmap == null) {
            // ARGB_8888 keeps the mask's alpha channel, which is the channel DST_IN reads.
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mask.setBounds(0, 0, w, h);
            mask.draw(new Canvas(maskBitmap));
        }
        // Children go into an offscreen layer; DST_IN keeps them only under the mask's alpha.
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        // Restoring the layer composites the masked result onto the real canvas.
        canvas.restoreToCount(layer);
    }
}
