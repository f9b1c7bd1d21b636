/*
 * Serializable holder of a single text value.
 */
package com.evvetia.axus.models;

import java.io.Serializable;

public class Geocode implements Serializable {
    public String text;
}
