/*
 * A tour booking's factory: withArguments puts holder, summary and overview into a Bundle, and the
 * page is built by the inherited code.
 */
package com.evvetia.axus.fragments;

import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.utils.CommonDataHolder;

public class TourFragment extends TypedBookingFragment {
    public static TourFragment newInstance(CommonDataHolder dataHolder, BookingSummary bookingSummary, BookingOverview bookingOverview) {
        return withArguments(new TourFragment(), dataHolder, bookingSummary, bookingOverview);
    }
}
