package com.evvetia.axus.services;

import android.net.Uri;

import com.evvetia.axus.Application;
import com.evvetia.axus.models.Downloads;

/**
 * Records each enqueued download in Downloads, in place of any earlier one of the same url.
 */
public class DownloadListenerService {
    public static void registerDownload(String url, Uri destination, long downloadId) {
        for (String entry : Downloads.getDownloadsFromPref().entriesFor(url)) {
            Application.getInstance().removeFromStringSet(Downloads.KEY, entry);
        }
        Application.getInstance().addToStringSet(Downloads.KEY, url + "\t" + downloadId + "\t" + destination);
    }
}
