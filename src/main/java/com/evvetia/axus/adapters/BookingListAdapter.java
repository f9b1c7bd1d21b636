/*
 * Flattens booking overviews into one list row per booking summary and groups the rows under
 * sticky date headers. setData rebuilds the items and two insertion-ordered maps, one from summary
 * to row index and one from summary to the overview that owns it. Rows and headers look up their
 * overview through the second map. A header's id is the hash of the overview's formatted date, so
 * neighbouring rows with the same date text share one header. Automatic notification is off, so
 * callers refresh the list after setData.
 */
package com.evvetia.axus.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.Organization;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.axus.views.BookingSideView;
import com.evvetia.axus.views.BookingSideViewFactory;
import com.evvetia.axus.views.DateHeaderView;
import com.evvetia.axus.views.DateHeaderViewFactory;
import com.evvetia.axus.views.interfaces.ItineraryOverview;
import com.evvetia.gsp.R;

import org.apache.commons.lang3.SerializationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class BookingListAdapter extends ArrayAdapter<BookingSummary> implements StickyListHeadersAdapter {
    private Organization organization;

    public final LinkedHashMap<BookingSummary, Integer> summaryPositions = new LinkedHashMap<>();
    public final LinkedHashMap<BookingSummary, BookingOverview> summaryOverviews = new LinkedHashMap<>();

    public List<Long> dateHashes = new ArrayList<>();

    public BookingListAdapter(Context context) {
        super(context, 0);
        setNotifyOnChange(false);
    }

    private View bindHeaderView(int pos, View convertView) {
        DateHeaderView view = (DateHeaderView) convertView;
        if (view == null) {
            view = DateHeaderViewFactory.build(getContext());

            // This writes into the adapter's copy of the Organization passed to setData, so no
            // other holder of that object sees the changed accent.
            if (CommonDataHolder.isDarkMode(view)) {
                organization.accentColor = "#36c764";
            }
            view.setOrganizationData(organization);
        }
        // The flag passed to the header is true when this date's hash appears in dateHashes. For
        // example, a formatted date whose hashCode is 12345 is flagged only if 12345 is in that
        // list.
        String formattedDate = getOverviewFor(pos).formattedDate();
        boolean isInNewDate = false;

        for (int i = 0; i < dateHashes.size(); i++) {
            if (formattedDate.hashCode() == dateHashes.get(i)) {
                isInNewDate = true;
                break;
            }
        }
        view.setData(getOverviewFor(pos), isInNewDate);
        return view;
    }

    private View bindRowView(int pos, View convertView) {
        // A new row view is always built; the recycled one is not reused.
        BookingSideView view = BookingSideViewFactory.build(getContext());
        view.setData(getItem(pos));
        view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_itinerary_side_one));

        return view;
    }

    private ItineraryOverview getOverviewFor(int pos) {
        return summaryOverviews.get(getItem(pos));
    }

    /**
     * Walks the overviews in insertion order and stops at the first one after this moment one day
     * ago, then returns that summary's row index. If none qualifies, the loop leaves the last
     * summary in place, so the last row is returned; -1 comes back only when there are no rows.
     * Example: rows for an overview dated two days ago and one dated today give the today row.
     */
    public int getTodayPosition() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        BookingSummary summary = null;

        for (Map.Entry<BookingSummary, BookingOverview> entry : summaryOverviews.entrySet()) {
            summary = entry.getKey();
            BookingOverview overview = entry.getValue();
            if (overview.isAfter(yesterday.getTime())) {
                break;
            }
        }
        return summary == null ? -1 : summaryPositions.get(summary);
    }

    @Override public long getHeaderId(int pos) { return getOverviewFor(pos).formattedDate().hashCode(); }

    @Override public View getHeaderView(int pos, View convertView, ViewGroup parent) { return bindHeaderView(pos, convertView); }

    public void setData(Organization organization, ArrayList<BookingOverview> overviews, List<Long> dateHashes) {
        this.organization = SerializationUtils.clone(organization);
        this.dateHashes = dateHashes;
        clear();
        summaryPositions.clear();
        summaryOverviews.clear();
        for (BookingOverview o : overviews) {
            for ( BookingSummary summary : o.bookingsSummary ) {
                add(summary);
                // The index is the map size before insertion, so summaries get 0, 1, 2 … in the
                // same order in which add puts them into the adapter.
                summaryPositions.put(summary, summaryPositions.size());
                summaryOverviews.put(summary, o);
            }
        }
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) { return bindRowView(pos, convertView); }

    /**
     * ArrayAdapter.notifyDataSetChanged sets notify-on-change back to true, so it is turned off
     * again to keep later add and clear calls from refreshing the list.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        setNotifyOnChange(false);
    }
}
