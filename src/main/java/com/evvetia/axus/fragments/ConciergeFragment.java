/*
 * A concierge booking uses the shared TypedBookingFragment page unchanged; this factory just packs
 * holder, summary and overview into the fragment's arguments.
 */
package com.evvetia.axus.fragments;

import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.utils.CommonDataHolder;

public class ConciergeFragment extends TypedBookingFragment {
    public static ConciergeFragment newInstance(CommonDataHolder dataHolder, BookingSummary bookingSummary, BookingOverview bookingOverview) {
        return withArguments(new ConciergeFragment(), dataHolder, bookingSummary, bookingOverview);
    }
}
