/*
 * Only a typed factory: withArguments stores holder, summary and overview in the arguments, and
 * the inherited page code builds the cruise booking's view.
 */
package com.evvetia.axus.fragments;

import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.utils.CommonDataHolder;

public class CruiseFragment extends TypedBookingFragment {
    public static CruiseFragment newInstance(CommonDataHolder dataHolder, BookingSummary bookingSummary, BookingOverview bookingOverview) {
        return withArguments(new CruiseFragment(), dataHolder, bookingSummary, bookingOverview);
    }
}
