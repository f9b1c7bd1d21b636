/*
 * Carries a list of past itineraries on the EventBus; the list is kept exactly as given, null
 * included.
 */
package com.evvetia.axus.events;

import com.evvetia.axus.models.PastItinerary;

import java.util.ArrayList;

public class PastItinerariesEvent extends BusEvent {
    public final ArrayList<PastItinerary> itineraries;

    public PastItinerariesEvent(ArrayList<PastItinerary> itineraries) {
        this.itineraries = itineraries;
    }
}
