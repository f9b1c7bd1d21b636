/*
 * Shows past itineraries in rows inflated from view_past_itinerary_list_row, with unfinished ones
 * first. setItineraries sorts the caller's list in place and appends it to the current rows
 * without clearing them. Because automatic notification is off, callers must call
 * notifyDataSetChanged afterwards.
 */
package com.evvetia.axus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evvetia.axus.models.PastItinerary;
import com.evvetia.axus.views.PastItineraryListRowView;
import com.evvetia.gsp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PastItineraryAdapter extends ArrayAdapter<PastItinerary> {
    /**
     * Unfinished itineraries come before ended ones. Unfinished ones sort by ascending start date
     * and ended ones by descending start date, so ended trips starting on day 3 and day 9 list day
     * 9 first.
     */
    private static final Comparator<PastItinerary> comparator = new Comparator<PastItinerary>() {
        @Override public int compare(PastItinerary i1, PastItinerary i2) {
            if (i1.hasEnded() == i2.hasEnded()) { return i1.startDate.compareTo(i2.startDate) * (i1.hasEnded() ? -1 : 1); }
            else { return !i1.hasEnded() ? -1 : 1; }
        }
    };

    public PastItineraryAdapter(Context context) {
        super(context, 0);
        setNotifyOnChange(false);
    }

    public void setItineraries(ArrayList<PastItinerary> itineraries) {
        Collections.sort(itineraries, comparator);
        super.addAll(itineraries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PastItineraryListRowView rowView = (PastItineraryListRowView) convertView;
        if (rowView == null) { rowView = (PastItineraryListRowView) LayoutInflater.from(getContext()).inflate(R.layout.view_past_itinerary_list_row, parent,false); }
        rowView.setContent(getItem(position));
        return rowView;
    }

    @Override public int getViewTypeCount() { return 2; }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        setNotifyOnChange(false);
    }
}
