/*
 * A port of call's details: the shared booking fields plus its duration and the labels for
 * embarkation and departure times, each read through a plain getter.
 */
package com.evvetia.axus.models;

import com.evvetia.axus.models.utils.BookingDetail;

/**
 * A cruise's port of call.
 */
public class Port extends BookingDetail {
    public String duration;
    public String labelEmbarkationTime;
    public String labelDepartureTime;

    public String getDuration() {
        return duration;
    }

    public String getLabelEmbarkationTime() {
        return labelEmbarkationTime;
    }

    public String getLabelDepartureTime() {
        return labelDepartureTime;
    }
}
