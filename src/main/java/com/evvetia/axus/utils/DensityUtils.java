/*
 * Static helpers for pixels, colours, joining and list search, plus the HTML pieces of the booking
 * detail page. formatOverview gives a day heading, formatSummary gives a booking title and time,
 * and formatDetail gives the address link, confirmation number, times and notes. All text except
 * richNotes is HTML-escaped before it is inserted.
 */
package com.evvetia.axus.utils;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;

import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.utils.BookingDetail;

import java.util.List;

/**
 * Pixel, colour and text helpers, and the HTML parts of the booking detail template.
 */
public class DensityUtils {
    private static final DensityUtils instance = new DensityUtils();

    public interface Predicate<T> {
        boolean test(T item);
    }

    public static DensityUtils getInstance() {
        return instance;
    }

    public static int dpToPx(float dp) {
        // Uses the system display density: 8dp at density 2.0 gives 16px, and Math.round rounds
        // halves up.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static String join(String separator, String[] parts) {
        return TextUtils.join(separator, parts);
    }

    /**
     * The index and the first item that matches, or (-1, null).
     */
    public static <T> Pair<Integer, T> find(List<T> items, Predicate<T> predicate) {
        for (int i = 0; i < items.size(); i++) {
            if (predicate.test(items.get(i))) {
                return Pair.create(i, items.get(i));
            }
        }
        // Both an empty list and a list with no match give index -1 with a null item.
        return Pair.create(-1, null);
    }

    public static ColorStateList createColorStateList(int selected, int normal) {
        // The empty state set matches every state, so it must stay last; placed first, it would
        // hide the selected colour.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, normal});
    }

    public static String toHex(int color) {
        // Drops the alpha byte: 0xFF336699 prints as "#336699".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    private static String paragraph(String text) {
        return TextUtils.isEmpty(text) ? "" : "<p>" + TextUtils.htmlEncode(text) + "</p>";
    }

    /**
     * The address as a map link, the confirmation number, the times and the notes (rich ones
     * first); empty values are left out.
     */
    public static String formatDetail(BookingDetail detail) {
        if (detail == null) {
            return "";
        }
        String html = "";
        if (!TextUtils.isEmpty(detail.address)) {
            String address = TextUtils.htmlEncode(detail.address);
            // A geo: link at 0,0 with a query asks a map app to search for the address text.
            html += "<p><a href=\"geo:0,0?q=" + address + "\">" + address + "</a></p>";
        }
        html += paragraph(detail.confirmationNumber);
        // For example, start 09:00 and end 11:00 show "09:00 - 11:00"; equal times or a missing
        // end time show the start alone.
        html += paragraph(StringUtils.combine(detail.startTime, detail.endTime));
        // richNotes goes in unescaped as ready HTML, while plain notes are escaped inside a
        // paragraph.
        return html + (TextUtils.isEmpty(detail.richNotes) ? paragraph(detail.notes) : detail.richNotes);
    }

    public String formatSummary(BookingSummary summary) {
        return "<h1>" + TextUtils.htmlEncode(summary.getTitle()) + "</h1>" + paragraph(summary.time);
    }

    public String formatOverview(BookingOverview overview) {
        return "<h2>" + TextUtils.htmlEncode(overview.formattedDate()) + "</h2>";
    }
}
