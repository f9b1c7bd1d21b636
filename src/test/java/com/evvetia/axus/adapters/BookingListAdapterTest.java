/*
 * Tests BookingListAdapter.getTodayPosition on days dated relative to LocalDate.now, so the result
 * does not depend on the day the test runs.
 */
package com.evvetia.axus.adapters;

import static org.junit.Assert.assertEquals;

import com.evvetia.axus.AppTestCase;
import com.evvetia.axus.models.BookingOverview;
import com.evvetia.axus.models.BookingSummary;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class BookingListAdapterTest extends AppTestCase {
    /**
     * Builds a day holding two empty BookingSummary rows, dated as a yyyy-MM-dd string.
     */
    private static BookingOverview day(int daysFromToday) {
        BookingOverview day = new BookingOverview();
        day.date = LocalDate.now().plusDays(daysFromToday).toString();
        for (int i = 0; i < 2; i++) {
            day.bookingsSummary.add(new BookingSummary());
        }
        return day;
    }

    @Test
    public void todaysPositionIsTheFirstBookingFromTodayElseTheLastElseNone() {
        BookingListAdapter adapter = new BookingListAdapter(RuntimeEnvironment.getApplication());
        ArrayList<BookingOverview> days = new ArrayList<>();
        days.add(day(-3));
        days.add(day(-1));
        adapter.setData(null, days, new ArrayList<>());
        // As the expected values show, positions count bookings: the two past days fill positions
        // 0 to 3, and with nothing dated today or later the last one, 3, is returned.
        assertEquals(3, adapter.getTodayPosition());
        days.add(day(0));
        days.add(day(2));
        adapter.setData(null, days, new ArrayList<>());
        // Once today's day is added, its first booking follows the four past ones at position 4.
        assertEquals(4, adapter.getTodayPosition());
        adapter.setData(null, new ArrayList<>(), new ArrayList<>());
        // With no days there is no position, so -1 is returned.
        assertEquals(-1, adapter.getTodayPosition());
    }
}
