/*
 * A row layout that shows one booking's time and title in its booking_time and booking_name text
 * views.
 */
package com.evvetia.axus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvetia.axus.models.BookingSummary;
import com.evvetia.gsp.R;

/**
 * A booking row of the itinerary tab: its time and title.
 */
public class BookingSideView extends LinearLayout {
    public BookingSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children are looked up on each call; the layout must already hold both ids, or a
     * NullPointerException follows.
     */
    public void setData(BookingSummary summary) {
        ((TextView) findViewById(R.id.booking_time)).setText(summary.time);
        ((TextView) findViewById(R.id.booking_name)).setText(summary.getTitle());
    }
}
