/*
 * Builds an IconDrawable, taking the glyph first and the context second.
 */
package com.evvetia.axus.views.icons;

import android.content.Context;

import com.evvetia.axus.drawables.IconDrawable;

public class IconDrawableFactory {
    public static IconDrawable create(String glyph, Context context) {
        return new IconDrawable(context, glyph);
    }
}
