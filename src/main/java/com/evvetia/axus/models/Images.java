/*
 * Serializable wrapper for one image url.
 */
package com.evvetia.axus.models;

import java.io.Serializable;

public class Images implements Serializable {
    public String imageUrl;
}
