package com.evvetia.axus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvetia.axus.models.Itinerary;
import com.evvetia.axus.utils.DateTimeUtils;
import com.evvetia.axus.utils.network.ImageLoaderProvider;
import com.evvetia.gsp.R;

/**
 * An itinerary of the list: its image when it has one, name and dates.
 */
public class ItineraryListRowView extends LinearLayout {
    public ItineraryListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list position, counting the rows above the itineraries; every other row is shaded.
     */
    public void setPosition(int position) {
        setBackgroundColor(position % 2 == 0 ? 0 : 0x11000000);
    }

    public void setContent(Itinerary itinerary) {
        ((TextView) findViewById(R.id.itinerary_name)).setText(itinerary.name);
        ((TextView) findViewById(R.id.itinerary_dates)).setText(
                DateTimeUtils.formatDate(itinerary.startDate) + " - " + DateTimeUtils.formatDate(itinerary.endDate));
        NetworkImageView image = findViewById(R.id.itinerary_image);
        image.setVisibility(itinerary.showImagePreview() ? View.VISIBLE : View.GONE);
        if (itinerary.showImagePreview()) {
            image.setImageUrl(itinerary.imageUrl, ImageLoaderProvider.getImageLoader());
        }
    }
}
