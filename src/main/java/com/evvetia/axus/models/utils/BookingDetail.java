/*
 * Holds the fields shared by every booking type, kept Serializable so whole itineraries can pass
 * between screens. BookingSummary finds one of these by bookingId, and DensityUtils.formatDetail
 * turns its address, confirmation number, times and notes into HTML.
 */
package com.evvetia.axus.models.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The details of one booking. Date headers are display text from the server; dates are
 * "yyyy-MM-dd" and times "HH:mm".
 */
public class BookingDetail implements Serializable {
    /**
     * Compared with BookingSummary.id to pair a day's row with these details.
     */
    public String bookingId;
    public String bookingImageUrl;
    public String address;
    public String confirmationNumber;
    public String labelConfirmationNumber;
    public String startDateHeader;
    public String endDateHeader;
    public String startDate;
    public String startTime;
    public String endDate;
    public String endTime;
    public String labelStart;
    public String labelEnd;
    public String notes;
    /**
     * When set, formatDetail inserts it as it is, in place of notes.
     */
    public String richNotes;
    public String labelNotes;
    public ArrayList<Passenger> passengers = new ArrayList<>();

    /**
     * One traveller on the booking, with type, seat and ticket number as text.
     */
    public static class Passenger implements Serializable {
        public String name;
        public String type;
        public String seat;
        public String ticketNumber;
    }

    public String getStartDateHeader() {
        return startDateHeader;
    }

    public String getEndDateHeader() {
        return endDateHeader;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAddress() {
        return address;
    }

    public String getNotes() {
        return notes;
    }

    public String getRichNotes() {
        return richNotes;
    }

    public String getLabelNotes() {
        return labelNotes;
    }
}
