/*
 * Shows itineraries in rows inflated from view_itinerary_list_row, with unfinished ones first by
 * ascending start and ended ones after by descending start. setItineraries sorts the caller's list
 * in place and appends it without clearing, and automatic notification is off.
 */
package com.evvetia.axus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evvetia.axus.models.Itinerary;
import com.evvetia.axus.views.ItineraryListRowView;
import com.evvetia.gsp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UpcomingItineraryAdapter extends ArrayAdapter<Itinerary> {
    private static final Comparator<Itinerary> comparator = new Comparator<Itinerary>() {
        @Override public int compare(Itinerary i1, Itinerary i2) {
            if (i1.hasEnded() == i2.hasEnded()) { return i1.startDate.compareTo(i2.startDate) * (i1.hasEnded() ? -1 : 1); }
            else { return !i1.hasEnded() ? -1 : 1; }
        }
    };

    public UpcomingItineraryAdapter(Context context) {
        super(context, 0);
        setNotifyOnChange(false);
    }

    public void setItineraries(ArrayList<Itinerary> itineraries) {
        Collections.sort(itineraries, comparator);
        super.addAll(itineraries);
    }

    /**
     * Rows with an image preview are type 0 and the others type 1, so a recycled row is handed
     * only to a row of the same kind.
     */
    @Override public int getItemViewType(int position) { return getItem(position).showImagePreview() ? 0 : 1; }

    @Override public int getViewTypeCount() { return 2; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItineraryListRowView rowView = (ItineraryListRowView) convertView;
        if (rowView == null) {
            rowView = (ItineraryListRowView) LayoutInflater.from(getContext()).inflate(R.layout.view_itinerary_list_row, parent,false);
        }
        rowView.setPosition(position + 2);
        rowView.setContent(getItem(position));
        return rowView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Turns notify-on-change off again, because ArrayAdapter sets it back to true here.
        super.notifyDataSetChanged();
        setNotifyOnChange(false);
    }
}
