package com.evvetia.axus.events;

/**
 * An image slider came to rest (true) or started moving (false).
 */
public class FirstPageEvent extends BusEvent {
    public final boolean idle;

    public FirstPageEvent(boolean idle) {
        this.idle = idle;
    }
}
