/*
 * Tests the booking-details screen against the stub server's data for the first itinerary. Each
 * test taps a row of the itinerary tab, starts BookingDetailActivity from the intent that tap
 * recorded, then reads pages of the pager as strings. Visible text is read as is and hidden text
 * as null, additional fields as "label: content" lines, and the booking table as pipe-joined
 * cells. Pages follow the itinerary tab's booking order, so a row index is also a page index.
 * Every move of the pager is followed by idling the main looper before a page's views are read.
 */
package com.evvetia.axus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.viewpager.widget.ViewPager;

import com.evvetia.axus.AppTestCase;
import com.evvetia.axus.fragments.AddNewBookingFragment;
import com.evvetia.axus.fragments.ItineraryFragment;
import com.evvetia.axus.models.OtherBooking;
import com.evvetia.gsp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BookingDetailActivityTest extends AppTestCase {
    /** Taps that row of the itinerary tab and opens the booking-details screen. */
    private BookingDetailActivity openBooking(int row) throws Exception {
        // Logs in when no code is stored, then opens the first itinerary of the list.
        ItineraryDetailActivity itinerary = openItinerary(0);
        // Finds the itinerary tab among the screen's fragments; the click goes to the list inside
        // the sticky-header wrapper, where a row index counts only bookings.
        for (Fragment tab : itinerary.getFragmentManager().getFragments()) {
            if (tab instanceof ItineraryFragment) {
                ((StickyListHeadersListView) tab.getView().findViewById(R.id.list)).getWrappedList().performItemClick(null, row, 0);
            }
        }
        // Checks that the tap asked for BookingDetailActivity and starts it with that very intent,
        // so its extras reach the screen.
        return startNext(itinerary, BookingDetailActivity.class);
    }

    private static View page(BookingDetailActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Asks the adapter for the fragment at the current position and reads its view; a page
        // whose view is not built yet gives null.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static View swipe(BookingDetailActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        // Runs the queued main-looper work, so the newly current page is built before page reads
        // it.
        idle();
        return page(activity);
    }

    private static String text(View view, int id) {
        View found = view.findViewById(id);
        // A view that is gone or invisible reads as null, so assertions check hiding and text
        // together; a visible view with this id must be a TextView.
        return found.getVisibility() == View.VISIBLE ? ((TextView) found).getText().toString() : null;
    }

    /** The rows of a page's additional fields as "label: content", HTML content as its source. */
    private static String fields(View page) {
        ViewGroup rows = page.findViewById(R.id.additional_fields);
        StringBuilder all = new StringBuilder();
        // Each row gives its title, then either the HTML source last loaded into its WebView or
        // the text of its second child, as in "Notes: <p>Breakfast <b>included</b></p>\n".
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            WebView html = row.findViewById(R.id.additional_fields_content_webview);
            // A hidden title is appended as the word null.
            all.append(text(row, R.id.additional_fields_title)).append(": ").append(html.getVisibility() == View.VISIBLE
                    ? shadowOf(html).getLastLoadDataWithBaseURL().data : ((TextView) row.getChildAt(1)).getText()).append('\n');
        }
        return all.toString();
    }

    /** The booking table: its header, then each cell as "title content", or null when hidden. */
    private static String table(View view) {
        // A hidden table card reads as null, as the insurance booking's does.
        if (view.findViewById(R.id.booking_table_cardview).getVisibility() != View.VISIBLE) {
            return null;
        }
        // Starts with the header text; the same helper reads a passenger card, whose header is the
        // passenger line.
        StringBuilder all = new StringBuilder(text(view, R.id.booking_table_header));
        ViewGroup cells = view.findViewById(R.id.booking_table_cell_container);
        for (int i = 0; i < cells.getChildCount(); i++) {
            // Only children that carry a cell title count, and each adds "|title content", giving
            // for example "…|Check-in 15:00|Check-out 11:00".
            if (cells.getChildAt(i).findViewById(R.id.cell_title) != null) {
                all.append('|').append(text(cells.getChildAt(i), R.id.cell_title)).append(' ').append(text(cells.getChildAt(i), R.id.cell_content));
            }
        }
        return all.toString();
    }

    private static int images(View page) {
        ViewPager slider = page.findViewById(R.id.viewpagerImages);
        // A hidden slider counts as no images, whatever its adapter holds.
        return page.findViewById(R.id.rlViewpager).getVisibility() == View.VISIBLE ? slider.getAdapter().getCount() : 0;
    }

    @Test
    public void opensAtTheTappedBookingAndSwipesThroughAllInTheOverviewsOrder() throws Exception {
        // Tapping row 4 opens the screen on page 4, not on the first page.
        BookingDetailActivity activity = openBooking(4);
        assertEquals("Old Town Walking Tour", text(page(activity), R.id.booking_title));
        String[] titles = {"Harbour Hotel", "Flight BH 204", "Dinner at Da Mario", "Airport Transfer", "Old Town Walking Tour",
                "Port of Naples", "Travel Insurance", "Concierge Desk", "Sea Breeze Cruise"};
        // Swipes from the first page through the nine native pages, which must match the tab's
        // order.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(swipe(activity, i), R.id.booking_title));
        }
        // Index 10 is past the end, and ViewPager clamps it to the last page, the tenth booking,
        // which is shown as HTML in a WebView.
        WebView last = swipe(activity, 10).findViewById(R.id.webView); // past the end: the last page
        assertTrue(shadowOf(last).getLastLoadDataWithBaseURL().data.contains("<h1>Wine Tasting</h1>"));
    }

    @Test
    public void aTypedBookingShowsItsDetailsAndHidesEmptyValues() throws Exception {
        // Row 0 is a hotel with a single slider image.
        BookingDetailActivity activity = openBooking(0);
        View hotel = page(activity);
        assertEquals(1, images(hotel));
        assertEquals("Harbour Hotel", text(hotel, R.id.booking_title));
        // The address is a link whose target is a geo: query built from the address text; the span
        // range reaches past the text's end.
        URLSpan[] link = ((Spanned) ((TextView) hotel.findViewById(R.id.booking_address)).getText()).getSpans(0, 99, URLSpan.class);
        assertEquals("geo:0,0?q=1 Harbour Road, Naples", link[0].getURL());
        assertEquals("1 Harbour Road, Naples", text(hotel, R.id.booking_address));
        assertEquals("Confirmation Number", text(hotel, R.id.confirmation_number_title));
        assertEquals("HH-5521", text(hotel, R.id.booking_confirmation_number));
        // The date range comes first, then the check-in and check-out times as cells.
        assertEquals("Jun 1, 2031 - Jun 3, 2031|Check-in 15:00|Check-out 11:00", table(hotel));
        // One card per passenger, each read with table.
        ViewGroup passengers = hotel.findViewById(R.id.passenger_container);
        assertEquals(2, passengers.getChildCount());
        assertEquals("Sam Traveller Adult", table(passengers.getChildAt(0)));
        assertEquals("Alex Traveller Adult", table(passengers.getChildAt(1)));
        // HTML notes are compared as the source that the WebView loaded.
        assertEquals("Notes: <p>Breakfast <b>included</b></p>\n", fields(hotel));
        View flight = swipe(activity, 1);
        assertEquals("Sam Traveller Adult|Seat 14A|Ticket 125-2031000001",
                table(((ViewGroup) flight.findViewById(R.id.passenger_container)).getChildAt(0)));
        // Page 4 has no confirmation number, so its whole container is gone.
        assertEquals(View.GONE, swipe(activity, 4).findViewById(R.id.confirmation_number_container).getVisibility());

        // The insurance booking, on page 6, has no images, address, table or passengers; each
        // reads as zero, null or empty, and its plain notes come from a TextView.
        View insurance = swipe(activity, 6);
        assertEquals(0, images(insurance));
        assertEquals("Travel Insurance", text(insurance, R.id.booking_title));
        assertEquals(null, text(insurance, R.id.booking_address));
        assertEquals("INS-44120", text(insurance, R.id.booking_confirmation_number));
        assertEquals(null, table(insurance));
        assertEquals(0, ((ViewGroup) insurance.findViewById(R.id.passenger_container)).getChildCount());
        assertEquals("Notes: Covers medical and cancellation\n", fields(insurance));
    }

    @Test
    public void aPortShowsItsTimesWithItsOwnLabels() throws Exception {
        // Row 5 is a port: two slider images, one dot per image, and port-specific labels on its
        // time cells.
        View port = page(openBooking(5));
        assertEquals(2, images(port));
        assertEquals(2, ((ViewGroup) port.findViewById(R.id.SliderDots)).getChildCount());
        assertEquals("Port of Naples", text(port, R.id.booking_title));
        assertEquals("Jun 2, 2031|All aboard 08:00|Departure 18:00|Duration 10h", table(port));
        assertEquals("Notes: Bring your cruise card\n", fields(port));
    }

    @Test
    public void anOtherBookingShowsItsDetailsAndItsEditIsSavedAndShown() throws Exception {
        // Row 2 is the first other booking; its date, price and HTML notes are shown as additional
        // fields.
        BookingDetailActivity activity = openBooking(2);
        View booking = page(activity);
        assertEquals("Dinner at Da Mario", text(booking, R.id.booking_title));
        assertEquals("Via Roma 5, Naples", text(booking, R.id.booking_address));
        assertEquals("+39 081 555 0199", text(booking, R.id.booking_phone_number));
        assertEquals("http://damario.example", text(booking, R.id.booking_website));
        assertEquals("Date: 2031-06-01 19:30\nPrice: 80 EUR\nNotes: <p>Table for <i>two</i></p>\n", fields(booking));
        // With a date and no time, the date row shows the date alone.
        OtherBooking dinner = activity.dataHolder.itinerary.otherBookings.get(0);
        // Clears the time in the held model, then jumps without animation to page 6, away from
        // page 2, so that swiping back builds page 2 again from the changed model.
        dinner.startTime = null;
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(6, false);
        assertTrue(fields(swipe(activity, 2)).startsWith("Date: 2031-06-01\n"));
        // Restores the time, which the edit form below must show as 19:30.
        dinner.startTime = "19:30";

        // The menu is passed through create and then prepare, as the framework would do, so item
        // visibility reflects the current page.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.edit_booking).isVisible());
        // Choosing edit adds the booking form as a fragment, and idling runs that transaction.
        activity.onOptionsItemSelected(menu.findItem(R.id.edit_booking));
        idle();
        View form = null;
        // Keeps the last AddNewBookingFragment found, or null when there is none.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            form = fragment instanceof AddNewBookingFragment ? fragment.getView() : form;
        }
        assertEquals(activity.getString(R.string.edit_booking), text(form, R.id.addBooking));
        // The form is filled from the booking: date and time go into separate fields, and the
        // notes appear as plain text without their HTML tags.
        assertEquals("Dinner at Da Mario", text(form, R.id.activityName));
        assertEquals("2031-06-01", text(form, R.id.date));
        assertEquals("19:30", text(form, R.id.time));
        assertEquals("http://damario.example", text(form, R.id.website));
        assertEquals("Table for two", text(form, R.id.notes));
        Spinner place = form.findViewById(R.id.sortingSpinner);
        assertEquals(3, place.getCount());
        // Compares with a boxed Integer 3, so the selected item must be an Integer of that value.
        assertEquals(3, place.getSelectedItem());

        ((EditText) form.findViewById(R.id.activityName)).setText("Dinner at Luigi");
        // Renames the booking and picks the first place before saving.
        place.setSelection(0);
        form.findViewById(R.id.submit).performClick();
        // Waits for the server's answer to update the title; afterwards the pager sits on page 0.
        waitFor(() -> "Dinner at Luigi".equals(text(page(activity), R.id.booking_title)));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        Menu other = new MenuBuilder(activity);
        // On page 1, a flight, the edit item is hidden.
        swipe(activity, 1);
        activity.onCreateOptionsMenu(other);
        activity.onPrepareOptionsMenu(other);
        assertFalse(other.findItem(R.id.edit_booking).isVisible());
        // The first booking of the first day on the server still has the id ob-1, so the edit
        // changed that booking and kept its id.
        assertEquals("ob-1", server.data().getAsJsonArray("itineraries").get(0).getAsJsonObject().getAsJsonArray("overview")
                .get(0).getAsJsonObject().getAsJsonArray("bookingsSummary").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void anyOtherTypeShowsTheFilledTemplateWhoseLinksOpenAnApp() throws Exception {
        // Row 9, the tenth booking, has no native page, so its page is an HTML template shown in a
        // WebView.
        BookingDetailActivity activity = openBooking(9);
        WebView web = page(activity).findViewById(R.id.webView);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The template's placeholders are filled with date, title, time, a geo link for the
        // address and the description, and no "<%" marker may remain.
        assertTrue(html.contains("<h2>Jun 3, 2031</h2><h1>Wine Tasting</h1><p>17:00</p><div class=\"detail\">"
                + "<p><a href=\"geo:0,0?q=Cantina del Sole, Sorrento\">Cantina del Sole, Sorrento</a></p><p>17:00</p>"
                + "<p>Six wines with local cheese</p></div>"));
        // The heading colour comes from the organization's accent.
        assertTrue(html.contains("h1{color:#1565C0;"));
        assertFalse(html.contains("<%"));

        // The WebView client takes over the link by returning true and starts an ACTION_VIEW
        // intent for its URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "geo:0,0?q=Sorrento"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("geo:0,0?q=Sorrento", view.getDataString());
        // With activity checks on, Robolectric refuses a start that no activity resolves, so the
        // same link now shows the no-application toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "geo:0,0?q=Sorrento");
        assertEquals(activity.getString(R.string.no_application_for_action), ShadowToast.getTextOfLatestToast());
    }
}
