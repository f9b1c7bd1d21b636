/*
 * Carries one itinerary on the EventBus; the receivers shown here treat null as a failed reload.
 */
package com.evvetia.axus.events;

import com.evvetia.axus.models.Itinerary;

public class ItineraryUpdatedEvent extends BusEvent {
    public final Itinerary itinerary;

    public ItineraryUpdatedEvent(Itinerary itinerary) {
        this.itinerary = itinerary;
    }
}
