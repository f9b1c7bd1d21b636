/*
 * A traveller-added booking: the shared booking fields plus its title, website, phone number,
 * price and the agency's day and price labels, each read through a plain getter.
 */
package com.evvetia.axus.models;

import com.evvetia.axus.models.utils.BookingDetail;

/**
 * A booking the traveller added to the itinerary.
 */
public class OtherBooking extends BookingDetail {
    public String title;
    public String website;
    public String phoneNumber;
    public String price;
    public String labelDay;
    public String labelPrice;

    public String getWebsite() {
        return website;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBookingPrice() {
        return price;
    }

    public String getLabelDay() {
        return labelDay;
    }

    public String getLabelPrice() {
        return labelPrice;
    }
}
