package com.evvetia.axus.views.interfaces;

/**
 * A day of the itinerary as a date header shows it.
 */
public interface ItineraryOverview {
    String formattedDate();
}
