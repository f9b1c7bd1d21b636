/*
 * Shows the detail page for a port stop. The header holds images and title, followed by a table of
 * arrival, departure and duration, then notes. Arguments are packed by newInstance and read back
 * in onCreate, and onCreateView fills the header, times and notes. The port is resolved from the
 * summary on first use through getPort and cached, so the three populate methods do not depend on
 * each other's order.
 */
package com.evvetia.axus.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.Port;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.gsp.R;

public class PortDetailFragment extends Fragment {


    /**
     * Both are read from the arguments in onCreate and must be set before onCreateView runs.
     */
    protected BookingSummary bookingSummary;
    protected CommonDataHolder dataHolder;
    /**
     * Cache filled by getPort; null until its first call.
     */
    private Port port;


    public static PortDetailFragment newInstance(CommonDataHolder dataHolder, BookingSummary bookingSummary, BookingOverview bookingOverview) {
        PortDetailFragment fragment = new PortDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("data_holder", dataHolder);
        args.putSerializable("booking_summary", bookingSummary);
        args.putSerializable("booking_overview", bookingOverview);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast assumes the summary refers to a port in the holder's itinerary.
     */
    private Port getPort() {
        if (port == null) {
            port = (Port) bookingSummary.getCorrespondingDetail(dataHolder.itinerary);
        }
        return port;
    }

    private void populateNotes(View view) {

        String notes = getPort().getNotes();
        String richNotes = getPort().getRichNotes();
        String label = getPort().getLabelNotes();
        AdditionalField bookingField = new AdditionalField(R.string.notes, R.id.notes, richNotes, true, label);
        // Rich notes are used with true when present; otherwise the plain notes are used with
        // false.
        if (richNotes == null || richNotes.isEmpty()) {
            bookingField = new AdditionalField(R.string.notes, R.id.notes, notes, false, label);
        }
        BookingViewHelper.addTables(getActivity(), view, bookingField);

    }

    private void populateHeader(View view) {
        BookingViewHelper.setupImageSlider(getActivity(), view, bookingSummary.bookingImages);
        BookingViewHelper.setTextOrHide(view, R.id.booking_title, bookingSummary.getTitle());
    }

    private void populateTimes(View view) {


        // The arrival and departure labels start from the app strings and go through
        // checkEmptyLabel with the port's embarkation and departure labels, while the duration
        // label is always the app string.
        String arrivalLabel = getActivity().getResources().getString(R.string.arrival_time);
        arrivalLabel = CommonDataHolder.checkEmptyLabel(arrivalLabel, getPort().getLabelEmbarkationTime());

        String departureLabel = getActivity().getResources().getString(R.string.departure_time);
        departureLabel = CommonDataHolder.checkEmptyLabel(departureLabel, getPort().getLabelDepartureTime());

        String durationLabel = getActivity().getResources().getString(R.string.duration);

        // The start and end date headers go in as prefixes, followed by the three cells: arrival,
        // departure and duration.
        BookingViewHelper.fillBookingTableWithPrefix(getActivity(), view,
                getPort().getStartDateHeader(), getPort().getEndDateHeader(), dataHolder,
                new TableCell(getPort().getStartTime(), arrivalLabel),
                new TableCell(getPort().getEndTime(), departureLabel),
                new TableCell(getPort().getDuration(), durationLabel));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataHolder = (CommonDataHolder) getArguments().getSerializable("data_holder");
        bookingSummary = (BookingSummary) getArguments().getSerializable("booking_summary");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.port_detail_view, container, false);

        // The background is set before populating, so every section is drawn on it.
        if(CommonDataHolder.isDarkMode(view)){
            view.setBackgroundColor(getResources().getColor(R.color.black));
        }

        populateHeader(view);
        populateTimes(view);
        populateNotes(view);

        return view;
    }

}
