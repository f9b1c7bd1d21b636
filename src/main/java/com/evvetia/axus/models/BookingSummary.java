/*
 * Holds a booking's row data under its day, and finds that booking's full details in an itinerary
 * by matching ids in the one list its type selects.
 */
package com.evvetia.axus.models;

import com.evvetia.axus.models.utils.BookingDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A booking as listed under its day; its details are in the itinerary's list for its type.
 */
public class BookingSummary implements Serializable {
    public String id;
    public String type;
    public String title;
    public String time;
    public ArrayList<Images> bookingImages = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public ArrayList<Images> getBookingImages() {
        return bookingImages;
    }

    /**
     * Type "port" searches ports, "otherBooking" searches otherBookings, and any other value, null
     * included, searches bookings; the first match is returned, or null when none matches.
     */
    public BookingDetail getCorrespondingDetail(Itinerary itinerary) {
        List<? extends BookingDetail> details = "port".equals(type) ? itinerary.ports
                : "otherBooking".equals(type) ? itinerary.otherBookings : itinerary.bookings;
        for (BookingDetail detail : details) {
            if (id.equals(detail.bookingId)) {
                return detail;
            }
        }
        return null;
    }
}
