/*
 * An insurance booking gets no page code of its own; newInstance bundles the holder, summary and
 * overview through the shared withArguments helper.
 */
package com.evvetia.axus.fragments;

import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.utils.CommonDataHolder;

public class InsuranceFragment extends TypedBookingFragment {
    public static InsuranceFragment newInstance(CommonDataHolder dataHolder, BookingSummary bookingSummary, BookingOverview bookingOverview) {
        return withArguments(new InsuranceFragment(), dataHolder, bookingSummary, bookingOverview);
    }
}
