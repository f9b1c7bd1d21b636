/*
 * Holds the decoded bitmaps of one image load, in url order.
 */
package com.evvetia.axus.services.responses;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ImageLoadResult {
    public final ArrayList<Bitmap> images;

    public ImageLoadResult(ArrayList<Bitmap> images) {
        this.images = images;
    }
}
