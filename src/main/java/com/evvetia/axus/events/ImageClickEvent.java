/*
 * An EventBus event carrying nothing but an itinerary id as an int.
 */
package com.evvetia.axus.events;

public class ImageClickEvent extends BusEvent {
    public final int itineraryId;

    public ImageClickEvent(int itineraryId) {
        this.itineraryId = itineraryId;
    }
}
