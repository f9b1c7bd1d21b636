/*
 * A transportation booking reuses the TypedBookingFragment page as is; this factory only sets its
 * arguments through withArguments.
 */
package com.evvetia.axus.fragments;

import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.utils.CommonDataHolder;

public class TransportationFragment extends TypedBookingFragment {
    public static TransportationFragment newInstance(CommonDataHolder dataHolder, BookingSummary bookingSummary, BookingOverview bookingOverview) {
        return withArguments(new TransportationFragment(), dataHolder, bookingSummary, bookingOverview);
    }
}
