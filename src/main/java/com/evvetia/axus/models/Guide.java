/*
 * A Document that downloads under the title prefix "Guide".
 */
package com.evvetia.axus.models;

public class Guide extends Document {
    @Override public String prefixTitle() { return "Guide"; }
}
