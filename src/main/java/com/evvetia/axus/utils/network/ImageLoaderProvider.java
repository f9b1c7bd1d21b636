/*
 * Builds one Volley ImageLoader lazily over the stored request queue; setRequestQueue must run
 * first, because the loader takes whatever queue is stored.
 */
package com.evvetia.axus.utils.network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * The one Volley image loader of the app, over the request queue the Application makes.
 */
public class ImageLoaderProvider {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    public static void setRequestQueue(RequestQueue queue) {
        requestQueue = queue;
        // Clearing the loader makes the next getImageLoader build a new one over the new queue.
        imageLoader = null;
    }

    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // The cache counts entries, not bytes, because sizeOf is not overridden: it holds 32
            // bitmaps of any size.
            final LruCache<String, Bitmap> cache = new LruCache<>(32);
            imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                @Override public Bitmap getBitmap(String url) { return cache.get(url); }

                @Override public void putBitmap(String url, Bitmap bitmap) { cache.put(url, bitmap); }
            });
        }
        return imageLoader;
    }
}
