/*
 * Event-bus event subclassing BusEvent; its constructor takes a text argument and keeps nothing.
 */
package com.evvetia.axus.adapters;

import com.evvetia.axus.events.BusEvent;

public class MessageEvent extends BusEvent {
    public MessageEvent(String text) {}
}
