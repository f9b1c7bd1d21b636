/*
 * A flight booking's factory; everything shown on the page, passenger seats and tickets included,
 * is built by the inherited TypedBookingFragment code.
 */
package com.evvetia.axus.fragments;

import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.utils.CommonDataHolder;

public class FlightFragment extends TypedBookingFragment {
    public static FlightFragment newInstance(CommonDataHolder dataHolder, BookingSummary bookingSummary, BookingOverview bookingOverview) {
        return withArguments(new FlightFragment(), dataHolder, bookingSummary, bookingOverview);
    }
}
