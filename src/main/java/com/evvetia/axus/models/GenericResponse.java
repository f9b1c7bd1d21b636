/*
 * Answer that only reports whether a server request succeeded.
 */
package com.evvetia.axus.models;

public class GenericResponse {
    public boolean success;

    public boolean isSuccessful() {
        return success;
    }
}
