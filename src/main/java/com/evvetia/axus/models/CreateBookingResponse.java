/*
 * Answer of a booking submit: the booking id the server returns.
 */
package com.evvetia.axus.models;

public class CreateBookingResponse {
    public String bookingId;
}
