/*
 * Supplies a state-saving fragment pager with one page per booking summary in the itinerary held
 * by a CommonDataHolder. setDataHolder must run first: it flattens dataHolder.itinerary.overview
 * into the summaries list and maps each summary to the overview that contains it. getItem then
 * picks a fragment by the summary's type string and hands it the holder, the summary and its
 * overview. Before setDataHolder runs, getCount is 0.
 */
package com.evvetia.axus.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import com.evvetia.axus.fragments.AccommodationFragment;
import com.evvetia.axus.fragments.ConciergeFragment;
import com.evvetia.axus.fragments.CruiseFragment;
import com.evvetia.axus.fragments.DefaultBookingFragment;
import com.evvetia.axus.fragments.FlightFragment;
import com.evvetia.axus.fragments.InsuranceFragment;
import com.evvetia.axus.fragments.OtherBookingDetailFragment;
import com.evvetia.axus.fragments.PortDetailFragment;
import com.evvetia.axus.fragments.TourFragment;
import com.evvetia.axus.fragments.TransportationFragment;
import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.axus.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BookingPagerAdapter extends androidx.legacy.app.FragmentStatePagerAdapter {
    private CommonDataHolder dataHolder;

    public ArrayList<BookingSummary> summaries = new ArrayList<>();
    public HashMap<BookingSummary, BookingOverview> overviewsBySummary = new HashMap<>();

    public BookingPagerAdapter(FragmentManager fm, Context context) { super(fm); }

    @Override public int getCount() { return summaries.size(); }

    public void setDataHolder(CommonDataHolder dataHolder) {
        this.dataHolder = dataHolder;

        summaries.clear();

        // Pages follow overview order, then summary order within each overview. Overviews O1 with
        // s1 and s2, then O2 with s3, give pages s1, s2, s3.
        for ( BookingOverview overview : dataHolder.itinerary.overview ) {
            for ( BookingSummary summary : overview.bookingsSummary ) {
                summaries.add(summary);
                overviewsBySummary.put(summary, overview);
            }
        }
    }

    /**
     * position must be in 0..getCount()-1, otherwise summaries.get throws IndexOutOfBoundsException.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        BookingSummary summary = summaries.get(position);

        // This bundle is attached only in the default branch; the typed fragments receive the same
        // three values through newInstance.
        Bundle args = new Bundle();
        args.putSerializable("data_holder", dataHolder);
        args.putSerializable("booking_summary", summary);
        args.putSerializable("booking_overview", overviewsBySummary.get(summary));

        LogUtils.debug("type","== " + summary.type);
        // A null type makes the String switch throw NullPointerException. Any unlisted type,
        // including a known name in different letter case, falls to DefaultBookingFragment.
        switch ( summary.type ) {
            case "accommodation": fragment = AccommodationFragment.newInstance(dataHolder, summary, overviewsBySummary.get(summary)); break;
            case "transportation": fragment = TransportationFragment.newInstance(dataHolder, summary, overviewsBySummary.get(summary)); break;
            case "tour": fragment = TourFragment.newInstance(dataHolder, summary, overviewsBySummary.get(summary)); break;
            case "flight": fragment = FlightFragment.newInstance(dataHolder, summary, overviewsBySummary.get(summary)); break;
            case "insurance": fragment = InsuranceFragment.newInstance(dataHolder, summary, overviewsBySummary.get(summary)); break;
            case "concierge": fragment = ConciergeFragment.newInstance(dataHolder, summary, overviewsBySummary.get(summary)); break;
            case "otherBooking": fragment = OtherBookingDetailFragment.newInstance(dataHolder, summary, overviewsBySummary.get(summary)); break;
            case "cruise": fragment = CruiseFragment.newInstance(dataHolder, summary, overviewsBySummary.get(summary)); break;
            case "port": fragment = PortDetailFragment.newInstance(dataHolder, summary, overviewsBySummary.get(summary)); break;
            default: fragment = new DefaultBookingFragment(); fragment.setArguments(args); break;
        }

        return fragment;
    }
}
