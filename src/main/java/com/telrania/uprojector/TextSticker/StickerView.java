/*
 * Keeps an ordered list of Sticker objects and routes touches through a mode chosen at touch down.
 * MODE_DRAG translates the touched sticker, MODE_ICON forwards down, move and up to the hit icon's
 * event, and MODE_NONE ignores moves. Drag and zoom rebuild the matrix from the snapshot saved in
 * onTouchDown, not from the previous move. Icon positions are recomputed from the selected
 * sticker's mapped corners for both drawing and hit tests. Each change is reported to an optional
 * OnStickerOperationListener.
 */
package com.telrania.uprojector.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stickers and draws them in order. Touch down selects the sticker under the finger (the
 * selected one is drawn last), a drag moves it, a double tap reports it, and the icons on the
 * corners of the selected sticker run their events. Unless locked, the selected sticker shows its
 * border and icons. A touch that hits nothing clears the selection and passes through.
 */
public class StickerView extends FrameLayout {

    /**
     * Every call site checks for a null listener first. onStickerNotClicked fires when a touch
     * down hits neither an icon nor a sticker.
     */
    public interface OnStickerOperationListener {

        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerNotClicked();

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    /**
     * Drawing order: index 0 is drawn first, so the last entry appears on top.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The selected sticker's matrix at touch down. Each move result depends only on this snapshot
     * and the current finger position.
     */
    private final Matrix downMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final float iconRadius;
    private final int touchSlop;
    private Sticker currentSticker;
    private BitmapStickerIcon currentIcon;
    private OnStickerOperationListener listener;
    private boolean locked, constrained, moved;
    private int mode = MODE_NONE;
    private float downX, downY, downDistance, downAngle;
    private PointF downCenter;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 14 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Reports only when the tap lands inside the selected sticker, but it always
                // returns true.
                if (currentSticker != null && currentSticker.contains(e.getX(), e.getY()) && listener != null) {
                    listener.onStickerDoubleTapped(currentSticker);
                }
                return true;
            }
        });
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** A locked view ignores touches and draws no border or icons. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** A constrained view keeps the centre of a dragged sticker inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /** Adds the sticker centred on the view and selects it. */
    public void addSticker(Sticker sticker) {
        // Centres the unscaled box and replaces any earlier matrix. A 200x100 sticker in a
        // 1080x1920 view gets translate (440, 910). Before layout the view size is 0, so the
        // offsets are negative.
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        Sticker removed = currentSticker;
        if (removed == null) {
            return;
        }
        // The sticker is removed and the selection cleared before the listener is notified.
        stickers.remove(removed);
        currentSticker = null;
        if (listener != null) {
            listener.onStickerDeleted(removed);
        }
        invalidate();
    }

    public void flipCurrentSticker(boolean horizontally) {
        if (currentSticker == null) {
            return;
        }
        currentSticker.flip(horizontally);
        if (listener != null) {
            listener.onStickerFlipped(currentSticker);
        }
        invalidate();
    }

    /** Scales and turns the current sticker around its centre as the finger moves from where it went down. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // downDistance is 0 when the touch went down exactly on the centre, and dividing by it
        // would fail, so the move is ignored.
        if (currentSticker == null || downDistance == 0) {
            return;
        }
        float dx = event.getX() - downCenter.x, dy = event.getY() - downCenter.y;
        // Scale is the ratio of the finger's current distance from the centre to its distance at
        // touch down: going from 100 px to 150 px gives 1.5. The angle change is added to the
        // rotation, so moving from 0° to 90° turns the sticker 90°.
        float scale = (float) Math.hypot(dx, dy) / downDistance;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - downAngle;
        // Scales, then rotates, around the centre captured at touch down, so that centre stays in
        // place.
        Matrix m = new Matrix(downMatrix);
        m.postScale(scale, scale, downCenter.x, downCenter.y);
        m.postRotate(angle, downCenter.x, downCenter.y);
        currentSticker.setMatrix(m);
        invalidate();
    }

    void zoomFinished() {
        if (currentSticker != null && listener != null) {
            listener.onStickerZoomFinished(currentSticker);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When locked, FrameLayout's default touch handling applies and no sticker changes.
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a miss lets the touch reach the views below, and the rest of
                // this gesture no longer arrives here.
                if (!onTouchDown(event)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    drag(event);
                } else if (mode == MODE_ICON) {
                    currentIcon.getIconEvent().onActionMove(this, event);
                }
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        moved = false;
        currentIcon = findIcon(downX, downY);
        if (currentIcon != null) {
            mode = MODE_ICON;
        } else {
            Sticker touched = null;
            // Searches from the end of the list back, so the topmost sticker under the finger
            // wins.
            for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
                if (stickers.get(i).contains(downX, downY)) {
                    touched = stickers.get(i);
                }
            }
            if (touched == null) {
                mode = MODE_NONE;
                currentSticker = null;
                invalidate();
                if (listener != null) {
                    listener.onStickerNotClicked();
                }
                return false;
            }
            currentSticker = touched;
            stickers.remove(touched);
            stickers.add(touched);
            mode = MODE_DRAG;
        }
        downMatrix.set(currentSticker.getMatrix());
        downCenter = currentSticker.getMappedCenter();
        // Distance and angle from the sticker centre to the finger. For a zoom icon this is the
        // corner, so a zoom is measured from the corner's distance.
        downDistance = (float) Math.hypot(downX - downCenter.x, downY - downCenter.y);
        downAngle = (float) Math.toDegrees(Math.atan2(downY - downCenter.y, downX - downCenter.x));
        if (listener != null) {
            listener.onStickerTouchedDown(currentSticker);
        }
        if (mode == MODE_ICON) {
            currentIcon.getIconEvent().onActionDown(this, event);
        }
        invalidate();
        return true;
    }

    private void drag(MotionEvent event) {
        float dx = event.getX() - downX, dy = event.getY() - downY;
        // The sticker stays put until the finger has moved touchSlop pixels. After that, moved
        // stays true for the rest of the gesture, even if the finger comes back.
        if (!moved && Math.hypot(dx, dy) < touchSlop) {
            return;
        }
        moved = true;
        Matrix m = new Matrix(downMatrix);
        m.postTranslate(dx, dy);
        if (constrained) {
            // Maps the box centre through the new matrix and shifts it back by however far it lies
            // outside the view. A centre at x = -30 is moved 30 px right.
            float[] c = {currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f};
            m.mapPoints(c);
            m.postTranslate(Math.min(Math.max(c[0], 0), getWidth()) - c[0],
                    Math.min(Math.max(c[1], 0), getHeight()) - c[1]);
        }
        currentSticker.setMatrix(m);
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        if (mode == MODE_ICON) {
            currentIcon.getIconEvent().onActionUp(this, event);
        } else if (mode == MODE_DRAG && listener != null) {
            // A release that never passed the slop counts as a click.
            if (moved) {
                listener.onStickerDragFinished(currentSticker);
            } else {
                listener.onStickerClicked(currentSticker);
            }
        }
        mode = MODE_NONE;
        invalidate();
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        // Icons move with the sticker, and otherwise they are only placed in onDraw, so they are
        // placed from the current corners first.
        placeIcons(currentSticker.getMappedCorners());
        for (BitmapStickerIcon icon : icons) {
            if (icon.getIconEvent() != null && icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    /** corners: left-top, right-top, left-bottom, right-bottom, the order of the icon gravities. */
    private void placeIcons(float[] corners) {
        for (BitmapStickerIcon icon : icons) {
            int g = icon.getGravity();
            // Gravity g selects corner pair 2g, 2g+1; right-bottom (3) uses indices 6 and 7.
            icon.place(corners[2 * g], corners[2 * g + 1], iconRadius);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || currentSticker == null) {
            return;
        }
        float[] c = currentSticker.getMappedCorners();
        // Four segments in the order left-top, right-top, right-bottom, left-bottom, so a rotated
        // box stays a closed outline.
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        placeIcons(c);
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas);
        }
    }
}
