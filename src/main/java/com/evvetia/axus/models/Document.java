/*
 * A downloadable itinerary file that reports its own url, name, privacy and the title prefix
 * "Document".
 */
package com.evvetia.axus.models;

import java.io.Serializable;

public class Document implements Downloadable, Serializable {
    public String name;
    public String url;
    public boolean isPrivate;

    @Override public String url() { return url; }

    @Override public boolean isPrivate() { return isPrivate; }

    /**
     * Guide overrides this prefix.
     */
    @Override public String prefixTitle() { return "Document"; }

    @Override public String name() { return name; }
}
