/*
 * Pans with one finger and scales with a pinch by changing one Matrix, which is applied as the
 * image matrix after each change. On the first touch, the on-screen placement is copied into that
 * Matrix before the scale type becomes MATRIX. setZoom replaces it with a centred fit scaled by
 * zoom, which is reapplied on size changes while zoom is positive.
 */
package com.telrania.uprojector;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView the user drags and pinch-zooms. It keeps its scale type until setZoom or the first
 * gesture switches it to an image matrix.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaler;
    /**
     * Stays 0 until setZoom, and while it is 0 size changes leave the matrix alone.
     */
    private float zoom;

    public TouchImageView(Context context) {
        super(context);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** Fits the image to the view, then scales it by zoom around the centre. */
    public void setZoom(float zoom) {
        this.zoom = zoom;
        setScaleType(ScaleType.MATRIX);
        fitAndZoom();
    }

    private void fitAndZoom() {
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        // With no drawable, view size or intrinsic size there is nothing to fit. The zoom then
        // takes effect on the next onSizeChanged.
        if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // Uses the smaller ratio: a 2000x1000 image in a 1000x1000 view gets 0.5 and sits 500 px
        // tall with 250 px above and below. A zoom of 2 then doubles it about the view centre.
        float s = Math.min((float) w / dw, (float) h / dh);
        matrix.setScale(s, s);
        matrix.postTranslate((w - dw * s) / 2f, (h - dh * s) / 2f);
        matrix.postScale(zoom, zoom, w / 2f, h / 2f);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (zoom > 0) fitAndZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Drawable d = getDrawable();
        if (d == null) return false;
        if (getScaleType() != ScaleType.MATRIX) {
            // Keep what is on screen: FIT_XY stretches the image; other types have a draw matrix.
            if (getScaleType() == ScaleType.FIT_XY) {
                matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                        new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.FILL);
            } else {
                matrix.set(getImageMatrix());
            }
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        scaler.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger becomes the pan reference, so the next move does not jump
                // by the gap between the fingers.
                int keep = e.getActionIndex() == 0 ? 1 : 0;
                last.set(e.getX(keep), e.getY(keep));
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one pointer and no pinch in progress. last is updated either way,
                // so the pan resumes from the current point.
                if (!scaler.isInProgress() && e.getPointerCount() == 1) {
                    matrix.postTranslate(e.getX() - last.x, e.getY() - last.y);
                    setImageMatrix(matrix);
                }
                last.set(e.getX(), e.getY());
                break;
        }
        return true;
    }
}
