/*
 * Shows the detail page for a non-port booking. The header holds images, title, address, phone and
 * website, and below it are date and time, price and notes. newInstance packs the holder, summary
 * and overview into arguments, and onCreate reads back the holder and summary. onCreateView fills
 * the header first and the details second. The full booking is resolved from the summary against
 * the itinerary on first use and then cached.
 */
package com.evvetia.axus.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.OtherBooking;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.axus.utils.LogUtils;
import com.evvetia.gsp.R;

import org.apache.commons.lang3.StringUtils;

public class OtherBookingDetailFragment extends Fragment {


    /**
     * Both are read from the arguments in onCreate and must be set before onCreateView runs.
     */
    protected BookingSummary bookingSummary;
    protected CommonDataHolder dataHolder;
    /**
     * Cache filled by getOtherBooking; null until its first call.
     */
    private OtherBooking otherBooking;


    public static OtherBookingDetailFragment newInstance(CommonDataHolder dataHolder, BookingSummary bookingSummary, BookingOverview bookingOverview) {
        OtherBookingDetailFragment fragment = new OtherBookingDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("data_holder", dataHolder);
        args.putSerializable("booking_summary", bookingSummary);
        args.putSerializable("booking_overview", bookingOverview);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast assumes the summary refers to an other booking in the holder's itinerary.
     */
    private OtherBooking getOtherBooking() {
        if (otherBooking == null) {
            otherBooking = (OtherBooking) bookingSummary.getCorrespondingDetail(dataHolder.itinerary);
        }
        return otherBooking;
    }

    private void populateDetails(View view) {

        // These three read the cached field directly, so getOtherBooking must already have run;
        // populateHeader does that, which is why onCreateView calls it first.
        String labelDay = otherBooking.getLabelDay();
        String labelNotes = otherBooking.getLabelNotes();
        String labelPrice = otherBooking.getLabelPrice();
        String notes = getOtherBooking().getNotes();
        String richNotes = getOtherBooking().getRichNotes();
        String price = getOtherBooking().getBookingPrice();
        String startDate = getOtherBooking().getStartDate();
        String startTime = getOtherBooking().getStartTime();

        // Missing parts become empty before the join and trim. A date of "12 Mar" with a null time
        // gives "12 Mar", and both missing give "".
        String dateTime = (StringUtils.defaultString(startDate) + " " + StringUtils.defaultString(startTime)).trim();
        AdditionalField dateField = new AdditionalField(R.string.Date, R.id.start_date, dateTime, true, labelDay);

        // The date row is hidden only when both date and time are empty. Otherwise the two are
        // joined with a space, and a missing one is left out.
        if ((startDate == null || startDate.isEmpty()) &&
                (startTime == null || startTime.isEmpty())) {
            dateField = new AdditionalField(R.string.Date, R.id.start_date, null, false, labelDay);
        }

        // The fourth argument is true when a price is present and false when it is null or empty.
        AdditionalField priceField = new AdditionalField(R.string.price, R.id.price, price, true, labelPrice);

        if (price == null || price.isEmpty()) {
            priceField = new AdditionalField(R.string.price, R.id.price, price, false, labelPrice);
        }

        // Rich notes are used with true when present; otherwise the plain notes are used with
        // false.
        AdditionalField noteField = new AdditionalField(R.string.notes, R.id.notes, richNotes, true, labelNotes);
        if (richNotes == null || richNotes.isEmpty()) {
            noteField = new AdditionalField(R.string.notes, R.id.notes, notes, false, labelNotes);
        }

        // The three rows are added in this order: date, price, notes.
        BookingViewHelper.addTables(getActivity(), view, dateField, priceField, noteField);
    }


    private void populateHeader(View view) {
        // The images are converted to JSON only for the debug log.
        String json = new Gson().toJson(bookingSummary.getBookingImages());
        LogUtils.debug("booking", "6== " + json);
        BookingViewHelper.setupImageSlider(getActivity(), view, bookingSummary.getBookingImages());

        BookingViewHelper.setTextOrHide(view, R.id.booking_title, bookingSummary.getTitle());
        BookingViewHelper.setAddressOrHide(view, R.id.booking_address, getOtherBooking().getAddress());
        BookingViewHelper.setTextOrHide(view, R.id.booking_phone_number, getOtherBooking().getPhoneNumber());
        BookingViewHelper.setTextOrHide(view, R.id.booking_website, getOtherBooking().getWebsite());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataHolder = (CommonDataHolder) getArguments().getSerializable("data_holder");
        bookingSummary = (BookingSummary) getArguments().getSerializable("booking_summary");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other_booking_detail_view, container, false);

        // The background is set before populating, so every row is drawn on it.
        if(CommonDataHolder.isDarkMode(view)){
            view.setBackgroundColor(getResources().getColor(R.color.black));
        }

        populateHeader(view);
        populateDetails(view);

        return view;
    }

}
