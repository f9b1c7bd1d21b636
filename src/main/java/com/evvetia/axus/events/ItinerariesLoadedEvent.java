/*
 * Carries a list of itineraries on the EventBus; ItineraryListFragment reads a null list as a
 * failed load.
 */
package com.evvetia.axus.events;

import com.evvetia.axus.models.Itinerary;

import java.util.ArrayList;

public class ItinerariesLoadedEvent extends BusEvent {
    public final ArrayList<Itinerary> itineraries;

    public ItinerariesLoadedEvent(ArrayList<Itinerary> itineraries) {
        this.itineraries = itineraries;
    }
}
