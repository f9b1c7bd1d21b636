/*
 * The agency's name, logo url and accent colour text.
 */
package com.evvetia.axus.models;

import android.graphics.Color;

import java.io.Serializable;

public class Organization implements Serializable {
    public String agencyName;
    /** "#rrggbb" */
    public String accentColor;
    public String logoUrl;

    public int getAccentColor() {
        // Color.parseColor throws IllegalArgumentException on text it cannot parse.
        return Color.parseColor(accentColor);
    }
}
