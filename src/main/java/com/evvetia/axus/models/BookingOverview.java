package com.evvetia.axus.models;

import com.evvetia.axus.utils.DateTimeUtils;
import com.evvetia.axus.views.interfaces.ItineraryOverview;

import org.joda.time.LocalDate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * One day of the itinerary ("yyyy-MM-dd") and its bookings in the agency's order.
 */
public class BookingOverview implements ItineraryOverview, Serializable {
    public String date;
    public ArrayList<BookingSummary> bookingsSummary = new ArrayList<>();

    @Override
    public String formattedDate() {
        return DateTimeUtils.formatDate(date);
    }

    /**
     * True when the day starts after the given moment.
     */
    public boolean isAfter(Date moment) {
        return new LocalDate(date).toDate().after(moment);
    }
}
