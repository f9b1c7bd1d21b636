/*
 * Builds a booking's page from its arguments. withArguments packs the holder, summary and
 * overview; onCreate reads the holder and summary back. onCreateView looks up the booking's detail
 * in the holder's itinerary and hands each part to BookingViewHelper. The subclasses only add
 * typed newInstance factories.
 */
package com.evvetia.axus.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.utils.BookingDetail;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.gsp.R;

/**
 * The page of a booking of a known type: images and title, address, confirmation number, a table
 * of its start and end, its passengers and its notes (rich ones first). Empty values hide their
 * row or table.
 */
public class TypedBookingFragment extends Fragment {
    protected CommonDataHolder dataHolder;
    protected BookingSummary bookingSummary;

    /**
     * The generic return keeps the caller's subclass type, so FlightFragment.newInstance gets a
     * FlightFragment back. The data goes through the arguments Bundle because the framework keeps
     * arguments when it recreates a fragment.
     */
    static <T extends TypedBookingFragment> T withArguments(T fragment, CommonDataHolder dataHolder,
                                                           BookingSummary bookingSummary, BookingOverview bookingOverview) {
        Bundle args = new Bundle();
        args.putSerializable("data_holder", dataHolder);
        args.putSerializable("booking_summary", bookingSummary);
        args.putSerializable("booking_overview", bookingOverview);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back what withArguments stored; a fragment created without those arguments would
        // fail here.
        dataHolder = (CommonDataHolder) getArguments().getSerializable("data_holder");
        bookingSummary = (BookingSummary) getArguments().getSerializable("booking_summary");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.booking_detail_view, container, false);
        // In dark mode the page's background is set to black.
        if (CommonDataHolder.isDarkMode(view)) {
            view.setBackgroundColor(getResources().getColor(R.color.black));
        }
        Activity activity = getActivity();
        // The detail comes from the holder's itinerary, so that itinerary must be set.
        BookingDetail detail = bookingSummary.getCorrespondingDetail(dataHolder.itinerary);

        BookingViewHelper.setupImageSlider(activity, view, bookingSummary.getBookingImages());
        BookingViewHelper.setTextOrHide(view, R.id.booking_title, bookingSummary.getTitle());
        BookingViewHelper.setAddressOrHide(view, R.id.booking_address, detail.getAddress());
        BookingViewHelper.setConfirmationNumber(view, detail.confirmationNumber, detail.labelConfirmationNumber);
        // Each label is chosen by CommonDataHolder.checkEmptyLabel between the string resource and
        // the detail's own label.
        BookingViewHelper.fillBookingTableWithPrefix(activity, view, detail.getStartDateHeader(), detail.getEndDateHeader(), dataHolder,
                new TableCell(detail.getStartTime(), CommonDataHolder.checkEmptyLabel(getString(R.string.start), detail.labelStart)),
                new TableCell(detail.getEndTime(), CommonDataHolder.checkEmptyLabel(getString(R.string.end), detail.labelEnd)));
        // One table per passenger in list order; an empty list adds none.
        for (BookingDetail.Passenger passenger : detail.passengers) {
            BookingViewHelper.addPassengerTable(activity, view, passenger.name, passenger.type, dataHolder,
                    new TableCell(passenger.seat, getString(R.string.seat)),
                    new TableCell(passenger.ticketNumber, getString(R.string.ticket)));
        }
        // If rich notes are present they are passed with isHtml true; otherwise the plain notes go
        // with false.
        boolean richNotes = !CommonDataHolder.isAbsent(detail.getRichNotes());
        BookingViewHelper.addTables(activity, view, new AdditionalField(R.string.notes, R.id.notes,
                richNotes ? detail.getRichNotes() : detail.getNotes(), richNotes, detail.getLabelNotes()));
        return view;
    }
}
