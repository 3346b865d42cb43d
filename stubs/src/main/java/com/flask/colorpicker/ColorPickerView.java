// Stand-in for QuadFlask's ColorPickerView: a wheel of hue/saturation dots; a tap selects one.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WHEEL_TYPE type = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private int[] colors, rings;
    private float[] angles;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
        setDensity(density);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        int n = 1 + 3 * this.density * (this.density - 1);
        colors = new int[n];
        rings = new int[n];
        angles = new float[n];
        colors[0] = Color.WHITE;
        for (int r = 1, i = 1; r < this.density; r++) {
            for (int k = 0; k < 6 * r; k++, i++) {
                rings[i] = r;
                angles[i] = 360f * k / (6 * r);
                colors[i] = Color.HSVToColor(new float[]{angles[i], (float) r / (this.density - 1), 1f});
            }
        }
        invalidate();
    }

    public void setWheelType(WHEEL_TYPE type) {
        this.type = type;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * This stub returns the colour of every dot on the wheel, while QuadFlask's view returns its
     * small array of initial colours instead.
     */
    public Integer[] getAllColors() {
        Integer[] all = new Integer[colors.length];
        for (int i = 0; i < all.length; i++) all[i] = colors[i];
        return all;
    }

    private float step() {
        return Math.min(getWidth(), getHeight()) / 2f / (density - 0.5f);
    }

    private float x(int i) {
        return getWidth() / 2f + rings[i] * step() * (float) Math.cos(Math.toRadians(angles[i]));
    }

    private float y(int i) {
        return getHeight() / 2f - rings[i] * step() * (float) Math.sin(Math.toRadians(angles[i]));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (size == 0) size = (int) (300 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < colors.length; i++) {
            float radius = step() * 0.45f * (type == WHEEL_TYPE.FLOWER ? 0.5f + 0.5f * rings[i] / (density - 1) : 1f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            canvas.drawCircle(x(i), y(i), radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(colors[i] == selectedColor ? Color.BLACK : Color.LTGRAY);
            paint.setStrokeWidth(colors[i] == selectedColor ? 4f : 1f);
            canvas.drawCircle(x(i), y(i), radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int best = 0;
        for (int i = 1; i < colors.length; i++) {
            if (Math.hypot(event.getX() - x(i), event.getY() - y(i)) < Math.hypot(event.getX() - x(best), event.getY() - y(best))) best = i;
        }
        setSelectedColor(colors[best]);
        if (event.getAction() == MotionEvent.ACTION_UP) performClick();
        return true;
    }
}
