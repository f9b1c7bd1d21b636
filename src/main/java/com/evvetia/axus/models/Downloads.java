package com.evvetia.axus.models;

import com.evvetia.axus.Application;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The downloads enqueued so far, one "url, tab, download id, tab, file" entry each, kept in the
 * preferences.
 */
public class Downloads {
    public static final String KEY = "downloads";

    private final Set<String> entries;

    private Downloads(Set<String> entries) {
        this.entries = entries;
    }

    public static Downloads getDownloadsFromPref() {
        Set<String> entries = Application.getInstance().getStringSet(KEY);
        return new Downloads(entries == null ? new HashSet<>() : entries);
    }

    public ArrayList<String> entriesFor(String url) {
        ArrayList<String> found = new ArrayList<>();
        for (String entry : entries) {
            if (entry.startsWith(url + "\t")) {
                found.add(entry);
            }
        }
        return found;
    }

    /**
     * A url that was enqueued is either still pending or already in the Downloads folder.
     */
    public boolean isPendingOrReady(String url) {
        return !entriesFor(url).isEmpty();
    }
}
