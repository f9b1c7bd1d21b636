/*
 * Draws a text glyph with a Paint whose typeface, colour and size callers set. Each setter
 * invalidates the drawable so it redraws. The intrinsic width and height both equal the text size
 * in pixels, giving a square box.
 */
package com.evvetia.axus.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * Draws one glyph of an icon font, centred in its bounds.
 */
public class IconDrawable extends android.graphics.drawable.Drawable {
    private final Context context;
    private final String glyph;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconDrawable(Context context, String glyph) {
        this.context = context;
        this.glyph = glyph;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setTextSize(int unit, float size) {
        // Converts the size to pixels; for example 24 in dip units at a density of 2 gives 48 px.
        paint.setTextSize(TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics()));
        invalidateSelf();
    }

    @Override public int getIntrinsicWidth() { return Math.round(paint.getTextSize()); }

    @Override public int getIntrinsicHeight() { return Math.round(paint.getTextSize()); }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Ascent is negative and descent positive, so subtracting their mean centres the glyph
        // vertically. With ascent -40 and descent 10 the baseline sits 15 px below the centre.
        canvas.drawText(glyph, bounds.exactCenterX(), bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }

    @Override public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }

    /**
     * Only the glyph's pixels are painted, so the rest of the bounds stays see-through.
     */
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
