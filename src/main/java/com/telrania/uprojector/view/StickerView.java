/*
 * Keeps one bitmap and one Matrix, and every hit test, handle position and drawing goes through
 * the mapped corners of that Matrix. The first finger picks the mode: delete handle, resize handle
 * or body drag. A second finger during a drag switches to a pinch. Drag, handle and pinch rebuild
 * the matrix from a snapshot taken when the mode began. The bitmap is placed once, when it exists
 * and the view has a non-zero size.
 */
package com.telrania.uprojector.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * An image sticker filling its parent: the bitmap is drawn through a Matrix, first centred at half
 * the view's smaller side. One finger drags it, the right-bottom handle (in edit) or two fingers
 * scale and turn it around its centre, a touch on it asks for edit, a double tap brings it to the
 * front, and the left-top delete handle (in edit) asks for its removal. Touches that miss it pass
 * through to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {

        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_HANDLE = 2;
    private static final int MODE_PINCH = 3;
    private static final int MODE_DELETE = 4;

    private final Matrix matrix = new Matrix();
    private final Matrix downMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final float handleRadius;
    private Bitmap bitmap;
    /**
     * A new bitmap sets placed to false, so the next placement centres it again.
     */
    private boolean inEdit, placed;
    private OperationListener listener;
    private int mode = MODE_NONE;
    private float downX, downY, downDistance, downAngle;
    /**
     * The bitmap centre on the view, fixed when a transform starts and used as the pivot.
     */
    private final float[] center = new float[2];

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 14 * density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The detector runs after the switch, so on the second tap's down the mode is
                // already DRAG if the tap hits the body.
                if (mode == MODE_DRAG) {
                    bringToFront();
                    if (listener != null) {
                        listener.onTop(StickerView.this);
                    }
                }
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        if (getWidth() > 0) {
            place();
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    private void place() {
        // Scales the longer bitmap side to half the view's shorter side, then centres it. A
        // 400x200 bitmap in a 1080x1920 view gets scale 1.35, is drawn at 540x270 and sits at
        // (270, 825).
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && bitmap != null && w > 0) {
            place();
        }
    }

    /** The bitmap corners on the view: left-top, right-top, left-bottom, right-bottom (x, y pairs). */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] pts = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(pts);
        return pts;
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        float[] pt = {x, y};
        // A matrix scaled to zero cannot be inverted, and then nothing counts as a hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] >= 0 && pt[1] <= bitmap.getHeight();
    }

    private boolean nearHandle(float x, float y, float hx, float hy) {
        // The hit area is 1.5 times the drawn radius, so 21 dp for the 14 dp circle.
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
    }

    /** Handle: from the bitmap centre to the finger; pinch: from the first finger to the second. */
    private float[] vector(MotionEvent e) {
        return mode == MODE_PINCH ? new float[]{e.getX(1) - e.getX(0), e.getY(1) - e.getY(0)}
                : new float[]{e.getX() - center[0], e.getY() - center[1]};
    }

    private void startTransform(MotionEvent e, int newMode) {
        mode = newMode;
        downMatrix.set(matrix);
        center[0] = bitmap.getWidth() / 2f;
        center[1] = bitmap.getHeight() / 2f;
        matrix.mapPoints(center);
        float[] v = vector(e);
        downDistance = (float) Math.hypot(v[0], v[1]);
        downAngle = (float) Math.toDegrees(Math.atan2(v[1], v[0]));
    }

    private void transform(MotionEvent e) {
        float[] v = vector(e);
        // A start distance of zero would divide by zero, so the move is ignored.
        if (downDistance == 0) {
            return;
        }
        // Fingers moving from 100 px to 200 px apart double the size, and turning from 0° to 45°
        // rotates the bitmap 45°.
        float scale = (float) Math.hypot(v[0], v[1]) / downDistance;
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, center[0], center[1]);
        matrix.postRotate((float) Math.toDegrees(Math.atan2(v[1], v[0])) - downAngle, center[0], center[1]);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // Corners come from the matrix as it stands before this event.
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is tested before resize, and both before the body, so a handle wins where
                // it overlaps the bitmap.
                if (inEdit && nearHandle(x, y, c[0], c[1])) {
                    mode = MODE_DELETE;
                } else if (inEdit && nearHandle(x, y, c[6], c[7])) {
                    startTransform(event, MODE_HANDLE);
                } else if (contains(x, y)) {
                    mode = MODE_DRAG;
                    downMatrix.set(matrix);
                    downX = x;
                    downY = y;
                    if (listener != null) {
                        listener.onEdit(this);
                    }
                } else {
                    // Returning false on a miss passes the whole gesture to the views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode == MODE_DRAG) {
                    // A second finger pinches only while the first is dragging the body.
                    startTransform(event, MODE_PINCH);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.set(downMatrix);
                    matrix.postTranslate(x - downX, y - downY);
                    invalidate();
                } else if (mode == MODE_HANDLE || mode == MODE_PINCH) {
                    transform(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Delete fires only if the finger is still near the handle on release, so sliding
                // off cancels it.
                if (mode == MODE_DELETE && nearHandle(x, y, c[0], c[1]) && listener != null) {
                    listener.onDeleteClick();
                }
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting one finger ends the gesture, and the remaining finger does not resume
                // dragging.
                mode = MODE_NONE;
                break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, linePaint);
        float a = handleRadius * 0.45f;
        fillPaint.setColor(Color.RED);
        canvas.drawCircle(c[0], c[1], handleRadius, fillPaint);
        canvas.drawLine(c[0] - a, c[1] - a, c[0] + a, c[1] + a, linePaint);
        canvas.drawLine(c[0] - a, c[1] + a, c[0] + a, c[1] - a, linePaint);
        fillPaint.setColor(Color.rgb(33, 150, 243));
        canvas.drawCircle(c[6], c[7], handleRadius, fillPaint);
        canvas.drawCircle(c[6], c[7], a, linePaint);
    }
}
