/*
 * Fills a past itinerary row with its name and a date range made of the formatted start, a spaced
 * dash, then the formatted end.
 */
package com.evvetia.axus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvetia.axus.models.PastItinerary;
import com.evvetia.axus.utils.DateTimeUtils;
import com.evvetia.gsp.R;

public class PastItineraryListRowView extends LinearLayout {
    public PastItineraryListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both labels are looked up by id on each call, so the row must come from its layout.
     */
    public void setContent(PastItinerary itinerary) {
        ((TextView) findViewById(R.id.itinerary_name)).setText(itinerary.name);
        ((TextView) findViewById(R.id.itinerary_dates)).setText(
                DateTimeUtils.formatDate(itinerary.startDate) + " - " + DateTimeUtils.formatDate(itinerary.endDate));
    }
}
