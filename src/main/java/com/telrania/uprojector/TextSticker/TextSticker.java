/*
 * Measures the text with a TextPaint and wraps it in a StaticLayout as wide as its widest line
 * plus room for skew. The box is that layout plus padding. setStyle, setBold, setShadow and
 * setTextsize refit at once. setText and setTextAlign reach the drawn layout only when resizeText
 * runs. The text paint and the background drawable share one alpha.
 */
package com.telrania.uprojector.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Text drawn over a background drawable. The box fits the text (resizeText); a resize keeps the
 * box centre where it was on the StickerView.
 */
public class TextSticker extends Sticker {

    private static final int DEFAULT_TEXT_SIZE = 24;

    private final DisplayMetrics metrics;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;
    private int alpha = 255;
    private int shadowRadius;
    /**
     * Both are 0 until the first resizeText, and a 0 width stops resizeText from shifting the
     * matrix.
     */
    private int width, height;

    public TextSticker(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        paint.setColor(Color.BLACK);
        paint.setTextSize(sp(DEFAULT_TEXT_SIZE));
    }

    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        drawable.setAlpha(alpha);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        // setColor also sets alpha from the colour, so the sticker alpha is applied again.
        paint.setAlpha(alpha);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    /** Italic as a skew of the glyphs (negative leans right). */
    public void setStyle(float skewX) {
        paint.setTextSkewX(skewX);
        resizeText();
    }

    public void setUnderline(boolean underline) {
        paint.setUnderlineText(underline);
    }

    public void setBold(boolean bold) {
        paint.setFakeBoldText(bold);
        resizeText();
    }

    public void setShadow(int radius) {
        shadowRadius = radius;
        if (radius > 0) {
            // The blur equals the radius and the offset is half of it: radius 6 gives a 6 px blur
            // offset by (3, 3).
            paint.setShadowLayer(radius, radius / 2f, radius / 2f, Color.DKGRAY);
        } else {
            paint.clearShadowLayer();
        }
        resizeText();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    /** The text size in sp. */
    public void setTextsize(int size) {
        paint.setTextSize(sp(size));
        resizeText();
    }

    /** Lays the text out again and fits the box to it. */
    public void resizeText() {
        float textWidth = 0;
        // A limit of -1 keeps trailing empty lines. The widest line sets the width, so lines of
        // 120 and 180 px give 180.
        for (String line : text.split("\n", -1)) {
            textWidth = Math.max(textWidth, paint.measureText(line));
        }
        // Adds |skewX| times the text size: a skew of -0.25 at 64 px adds 16 px for the slanted
        // glyphs.
        textWidth += Math.abs(paint.getTextSkewX()) * paint.getTextSize();
        int layoutWidth = Math.max(1, (int) Math.ceil(textWidth));
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, layoutWidth)
                .setAlignment(alignment).build();
        // Each side gets 8 sp plus twice the shadow radius. With 8 sp = 24 px and radius 6, the
        // padding is 36, and a 180x60 layout gives a 252x132 box.
        int padding = (int) sp(8) + shadowRadius * 2;
        int newWidth = layoutWidth + 2 * padding;
        int newHeight = layout.getHeight() + 2 * padding;
        if (width > 0) {
            // preTranslate works in box coordinates, so shifting by half the size change keeps the
            // box centre fixed on the view. Growing from 200 to 260 wide moves the origin 30 px
            // left.
            getMatrix().preTranslate((width - newWidth) / 2f, (height - newHeight) / 2f);
        }
        width = newWidth;
        height = newHeight;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        if (layout != null) {
            canvas.translate((width - layout.getWidth()) / 2f, (height - layout.getHeight()) / 2f);
            layout.draw(canvas);
        }
    }
}
