package com.evvetia.axus.utils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * Dates travel as "yyyy-MM-dd" and times as "HH:mm"; headers show dates as "Jun 1, 2031".
 */
public class DateTimeUtils {
    public static String formatDate(DateTime dateTime) {
        return dateTime.toString("yyyy-MM-dd");
    }

    /**
     * A "yyyy-MM-dd" date as a header shows it.
     */
    public static String formatDate(String date) {
        return new LocalDate(date).toString(DateTimeFormat.forPattern("MMM d, yyyy"));
    }

    public static String formatTime(DateTime dateTime) {
        return dateTime.toString("HH:mm");
    }

    /**
     * True when the "yyyy-MM-dd" date is before today.
     */
    public static boolean isPast(String date) {
        return new LocalDate(date).isBefore(LocalDate.now());
    }
}
