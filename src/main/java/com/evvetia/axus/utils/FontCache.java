package com.evvetia.axus.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.HashMap;

/**
 * The app's font cache: each font file of an assets folder is loaded once and handed out by its
 * file name.
 */
public class FontCache {
    private static final HashMap<String, Typeface> fonts = new HashMap<>();

    public static void loadFonts(Context context, String folder) {
        try {
            for (String name : context.getAssets().list(folder)) {
                if (!fonts.containsKey(name)) {
                    fonts.put(name, Typeface.createFromAsset(context.getAssets(), folder + "/" + name));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("No fonts in assets/" + folder, e);
        }
    }

    public static Typeface getFont(String fileName) {
        return fonts.get(fileName);
    }
}
