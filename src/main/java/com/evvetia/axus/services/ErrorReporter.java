/*
 * Single shared reporter that writes each error, with its stack trace, to the Android error log.
 */
package com.evvetia.axus.services;

import android.util.Log;

public class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(Throwable error) {
        Log.e("ErrorReporter", error.toString(), error);
    }
}
