package com.evvetia.axus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvetia.axus.models.Organization;
import com.evvetia.axus.views.interfaces.ItineraryOverview;
import com.evvetia.gsp.R;

/**
 * The sticky date header of the itinerary tab: days still to come in the organization's colour,
 * the others in gray.
 */
public class DateHeaderView extends LinearLayout {
    private int accentColor;

    public DateHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrganizationData(Organization organization) {
        accentColor = organization.getAccentColor();
    }

    public void setData(ItineraryOverview overview, boolean isInNewDate) {
        ((TextView) findViewById(R.id.date_label)).setText(overview.formattedDate());
        setBackgroundColor(isInNewDate ? accentColor : getResources().getColor(R.color.medium_gray));
    }
}
