/*
 * Inflates the booking side layout without a parent and casts its root view to BookingSideView.
 */
package com.evvetia.axus.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.evvetia.gsp.R;

public class BookingSideViewFactory {
    public static BookingSideView build(Context context) {
        return (BookingSideView) LayoutInflater.from(context).inflate(R.layout.view_booking_side, null);
    }
}
