package com.evvetia.axus.events;

/**
 * Base of the events posted on the EventBus.
 */
public class BusEvent {
}
