package com.evvetia.axus.models;

/**
 * A file of the itinerary that can be downloaded; a private one is fetched without a notification.
 */
public interface Downloadable {
    String url();

    boolean isPrivate();

    String prefixTitle();

    String name();
}
