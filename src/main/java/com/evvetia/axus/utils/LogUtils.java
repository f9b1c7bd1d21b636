/*
 * Sends tagged messages to the Android log at debug or info level.
 */
package com.evvetia.axus.utils;

import android.util.Log;

public class LogUtils {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
