package c.c.a;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.HashMap;

/**
 * The app's font cache: each font file of an assets folder is loaded once and handed out by its
 * file name.
 */
public class b_2 {
    private static final HashMap<String, Typeface> fonts = new HashMap<>();

    public static void a(Context context, String folder) {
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

    public static Typeface a(String fileName) {
        return fonts.get(fileName);
    }
}
