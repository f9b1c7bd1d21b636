package com.evvetia.axus.models;

import java.util.ArrayList;

/**
 * The answer of the itineraries and past_itineraries requests.
 */
public class ItineraryResponse {
    public ArrayList<Itinerary> itineraries;
    public ArrayList<PastItinerary> pastItineraries;

    /**
     * Past itineraries don't change, so a list once loaded stays current.
     */
    public static boolean isPastItinerariesCurrent(ArrayList<PastItinerary> pastItineraries) {
        return pastItineraries != null;
    }
}
