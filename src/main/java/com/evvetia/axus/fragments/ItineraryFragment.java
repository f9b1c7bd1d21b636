/*
 * Fills a BookingListAdapter from the itinerary's overview entries, marking which dates count as
 * new, then scrolls to the adapter's today position. A tapped row opens BookingDetailActivity with
 * the data holder and the row's position, which that activity uses as its starting page.
 */
package com.evvetia.axus.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvetia.axus.activities.BookingDetailActivity;
import com.evvetia.axus.adapters.BookingListAdapter;
import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.Itinerary;
import com.evvetia.gsp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The itinerary's bookings under sticky date headers, scrolled to today; a tap opens the booking.
 */
public class ItineraryFragment extends ItineraryTabFragment {
    private StickyListHeadersListView listView;
    private BookingListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_itinerary, container, false);
    }

    @Override
    protected void setUp() {
        adapter = new BookingListAdapter(getActivity());
        listView = getView().findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(getActivity(), BookingDetailActivity.class)
                        .putExtra("data_holder", dataHolder).putExtra("position", position)));
    }

    /**
     * The days from today on are the new ones, whose headers show in the organization's colour.
     */
    @Override
    protected void show(Itinerary itinerary) {
        // The cutoff is the same time of day one day back; at 10:00 on the 5th it is 10:00 on the
        // 4th.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        List<Long> newDates = new ArrayList<>();
        for (BookingOverview overview : itinerary.overview) {
            if (overview.isAfter(yesterday.getTime())) {
                // A date is identified by the hashCode of its formatted text, widened to long;
                // entries sharing a day add the same value more than once.
                newDates.add((long) overview.formattedDate().hashCode());
            }
        }
        // The organization goes to the adapter along with the bookings and the new dates.
        adapter.setData(dataHolder.organization, itinerary.overview, newDates);
        adapter.notifyDataSetChanged();
        // Runs after the adapter has its new data, so the today position refers to the rows just
        // set.
        listView.setSelection(adapter.getTodayPosition());
    }
}
