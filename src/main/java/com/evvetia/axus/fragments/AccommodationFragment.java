/*
 * Adds no behaviour of its own; newInstance packs its arguments through
 * TypedBookingFragment.withArguments, and TypedBookingFragment.onCreate later reads the holder and
 * summary back.
 */
package com.evvetia.axus.fragments;

import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.utils.CommonDataHolder;

public class AccommodationFragment extends TypedBookingFragment {
    public static AccommodationFragment newInstance(CommonDataHolder dataHolder, BookingSummary bookingSummary, BookingOverview bookingOverview) {
        return withArguments(new AccommodationFragment(), dataHolder, bookingSummary, bookingOverview);
    }
}
