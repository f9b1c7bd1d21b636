/*
 * Tests the itinerary screen: its header, tabs, the itinerary, documents, guides and messages
 * tabs, the menu, the advisor card and the add-booking form. Helpers find a tab's fragment by
 * exact class, move the pager and idle the main looper, and build an options menu through create
 * and prepare. serverItinerary returns the stub server's data object itself. A test edits it
 * before opening an itinerary to change what gets loaded, or afterwards to change how later
 * requests are answered. Itinerary 0 has four tabs and the four checked menu items; itinerary 1
 * has three tabs and no images.
 */
package com.evvetia.axus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.viewpager.widget.ViewPager;

import com.evvetia.axus.AppTestCase;
import com.evvetia.axus.fragments.AddNewBookingFragment;
import com.evvetia.axus.fragments.DocumentsFragment;
import com.evvetia.axus.fragments.GuidesFragment;
import com.evvetia.axus.fragments.ItineraryFragment;
import com.evvetia.axus.fragments.MessagesFragment;
import com.evvetia.axus.fragments.ShowContactDetailsFragment;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.Downloads;
import com.evvetia.axus.models.Message;
import com.evvetia.gsp.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ItineraryDetailActivityTest extends AppTestCase {
    private static <T extends Fragment> T fragment(ItineraryDetailActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            // The class must match exactly, so a subclass of the type is not returned; the result
            // is null when no such fragment is attached.
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static ListView list(ItineraryDetailActivity activity, Class<? extends Fragment> tab) {
        // Both the fragment and its view must already exist.
        return fragment(activity, tab).getView().findViewById(R.id.list);
    }

    private static void showPage(ItineraryDetailActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
        // Idles so that the page's fragment is built and the activity has reacted to the page
        // change before the test reads them.
        idle();
    }

    private static Menu menu(ItineraryDetailActivity activity) {
        // A fresh menu on each call, so its visibility reflects the page shown when it is built.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    private JsonObject serverItinerary(int index) {
        return server.data().getAsJsonArray("itineraries").get(index).getAsJsonObject();
    }

    private static String text(View root, int id) {
        // Unlike the booking test's helper, a hidden view still gives its text here.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeaderShowsNameDatesAndADotPerSliderImage() throws Exception {
        // Itinerary 0 has two slider images, so two dots, and its single header image is hidden.
        ItineraryDetailActivity activity = openItinerary(0);
        assertEquals("Mediterranean Cruise", text(activity.getWindow().getDecorView(), R.id.itinerary_name));
        assertEquals("Jun 1, 2031 - Jun 3, 2031", text(activity.getWindow().getDecorView(), R.id.date_range));
        assertFalse(isShown(activity, R.id.image));
        LinearLayout dots = activity.findViewById(R.id.SliderDots);
        assertEquals(2, dots.getChildCount());
        ((ViewPager) activity.findViewById(R.id.viewpagerImages)).setCurrentItem(1);
        assertEquals(R.drawable.no_active_dot, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.active_dot, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

        // Itinerary 1 has no images: the plain image shows and the slider is hidden.
        ItineraryDetailActivity noImages = openItinerary(1);
        assertTrue(isShown(noImages, R.id.image));
        assertFalse(isShown(noImages, R.id.viewpagerImages));
    }

    @Test
    public void tabsCarryTheLabelsAndUnreadCountAndSetTheTitle() throws Exception {
        ItineraryDetailActivity activity = openItinerary(0);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The tabs come in this order, with these labels.
        String[] labels = {"Itinerary", "Papers", "Guides", "Messages"};
        assertEquals(labels.length, tabs.getTabCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(tabs.getTabAt(i).getCustomView(), R.id.tab_label));
        }
        // Only the messages tab, at index 3, shows its count of 3 unread messages.
        assertEquals("3", text(tabs.getTabAt(3).getCustomView(), R.id.tab_badge));
        assertTrue(tabs.getTabAt(3).getCustomView().findViewById(R.id.tab_badge).isShown());
        assertFalse(tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_badge).isShown());

        // The documents page titles the bar "Documents", not with its tab label, and shows the top
        // image.
        showPage(activity, 1);
        assertEquals("Documents", activity.getSupportActionBar().getTitle());
        assertTrue(isShown(activity, R.id.rlTopImage));
        // A rotation keeps the page, and its tab keeps its data.
        activity = recreate(activity);
        // After recreation the pager is still on page 1, and the documents list still holds its
        // two entries.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Documents", activity.getSupportActionBar().getTitle());
        assertEquals(2, list(activity, DocumentsFragment.class).getCount());
        // The messages page sets the title back to the itinerary's name and hides the top image.
        showPage(activity, 3);
        assertEquals("Mediterranean Cruise", activity.getSupportActionBar().getTitle());
        assertFalse(isShown(activity, R.id.rlTopImage));

        // Itinerary 1 has one tab fewer than itinerary 0.
        assertEquals(3, ((TabLayout) openItinerary(1).findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void theItineraryTabListsBookingsByDateAndOpensOne() throws Exception {
        // Moves the first day into the past before loading, so the list opens scrolled past that
        // day.
        serverItinerary(0).getAsJsonArray("overview").get(0).getAsJsonObject().addProperty("date", "2020-06-01");
        ItineraryDetailActivity activity = openItinerary(0);
        StickyListHeadersListView list = fragment(activity, ItineraryFragment.class).getView().findViewById(R.id.list);
        // Ten bookings, in the overview's order across its days.
        String[] ids = {"acc-1", "fl-1", "ob-1", "tr-1", "to-1", "po-1", "in-1", "co-1", "cr-1", "ac-1"};
        assertEquals(ids.length, list.getAdapter().getCount());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], ((BookingSummary) list.getAdapter().getItem(i)).id);
        }
        // Position 3 sits under the next day's header, not under the day moved into the past.
        View header = list.getAdapter().getHeaderView(3, null, list);
        assertEquals("Jun 2, 2031", text(header, R.id.date_label));
        // Scrolled to the first booking from today on.
        assertEquals(3, list.getFirstVisiblePosition());

        // A tap at position 4 of the wrapped list passes 4 unchanged as the position extra, which
        // the booking screen uses as its page.
        list.getWrappedList().performItemClick(null, 4, 0);
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookingDetailActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(4, booking.getIntExtra("position", -1));
    }

    @Test
    public void documentsAndGuidesDownloadOnOpeningAndOnATap() throws Exception {
        ItineraryDetailActivity activity = openItinerary(0);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Opening starts three downloads: two documents and then one guide.
        waitFor(() -> downloads.getRequestCount() == 3);
        ShadowDownloadManager.ShadowRequest ticket = shadowOf(downloads.getRequest(0));
        assertEquals("Document: E-Ticket", ticket.getTitle());
        // The ticket's download shows a notification; the passport's download is hidden and saved
        // under Download with a __private__ prefix.
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE, ticket.getNotificationVisibility());
        ShadowDownloadManager.ShadowRequest passport = shadowOf(downloads.getRequest(1));
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, passport.getNotificationVisibility());
        assertTrue(passport.getDestination().getPath().endsWith("/Download/__private__passport.pdf"));
        assertEquals("Guide: Port Guide", shadowOf(downloads.getRequest(2)).getTitle());

        // Opening again and giving the server time adds no request.
        openItinerary(0);
        Thread.sleep(300);
        idle();
        assertEquals(3, downloads.getRequestCount());

        // Shows the guides page, then taps the first guide and the first document, which adds
        // requests 3 and 4.
        showPage(activity, 2);
        list(activity, GuidesFragment.class).performItemClick(null, 0, 0);
        list(activity, DocumentsFragment.class).performItemClick(null, 0, 0);
        assertEquals(5, downloads.getRequestCount());
        assertEquals("Guide: Port Guide", shadowOf(downloads.getRequest(3)).getTitle());
        String ticketUrl = serverItinerary(0).getAsJsonArray("supportingDocuments").get(0).getAsJsonObject().get("url").getAsString();
        // The ticket, requested twice, still has a single stored download entry.
        assertEquals(1, Downloads.getDownloadsFromPref().entriesFor(ticketUrl).size());
    }

    @Test
    public void openingUnreadMessagesMarksThemReadOldestFirstAndIndented() throws Exception {
        // Night mode at xhdpi density, so the indents below are pixel values at that density.
        RuntimeEnvironment.setQualifiers("night-xhdpi");
        ItineraryDetailActivity activity = openItinerary(0);
        showPage(activity, 3);
        // Opening the messages tab marks its unread messages read; the test waits until the held
        // unread count is zero.
        waitFor(() -> activity.dataHolder.itinerary.unreadMessageCount == 0);
        ListView messages = list(activity, MessagesFragment.class);
        // Keys 1 to 4 in order, oldest first; the first two rows are indented 20 pixels and the
        // next two 40.
        int[] keys = {1, 2, 3, 4};
        int[] indents = {20, 20, 40, 40};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], ((Message) messages.getAdapter().getItem(i)).key);
            assertEquals(indents[i], messages.getAdapter().getView(i, null, messages).getPaddingLeft());
        }
        // Dark rows leave the organization's accent as it is.
        assertEquals("#1565c0", activity.dataHolder.organization.accentColor);
    }

    @Test
    public void aReadThreadSendsNothingAndARefusedMarkShowsTheFailure() throws Exception {
        // Flags itinerary 1's first message unread on the server, then opens its messages tab,
        // which is page 2 of its three tabs.
        serverItinerary(1).getAsJsonArray("messages").get(0).getAsJsonObject().addProperty("read", false);
        showPage(openItinerary(1), 2);
        Thread.sleep(300);
        idle();
        // The server's flag is still false, so no mark request reached it.
        assertFalse(serverItinerary(1).getAsJsonArray("messages").get(0).getAsJsonObject().get("read").getAsBoolean());

        ItineraryDetailActivity activity = openItinerary(0);
        // Removes a message on the server after loading, so marking fails; the app shows the
        // failure toast and keeps its unread count of 3.
        serverItinerary(0).getAsJsonArray("messages").remove(3);
        showPage(activity, 3);
        waitFor(() -> activity.getString(R.string.failed_to_mark_message).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, activity.dataHolder.itinerary.unreadMessageCount);
    }

    @Test
    public void menuItemsShowAsTheItineraryAllowsAndOpenTheirLinks() throws Exception {
        // Registers an activity for http view intents, so browser links resolve to an activity.
        ComponentName browser = new ComponentName("browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);

        ItineraryDetailActivity activity = openItinerary(0);
        Menu menu = menu(activity);
        // On the itinerary page of itinerary 0, all four items show.
        for (int id : new int[]{R.id.add_new_booking, R.id.open_itinerary_web_view, R.id.contacts, R.id.link_to_sponsors}) {
            assertTrue(menu.findItem(id).isVisible());
        }
        activity.onOptionsItemSelected(menu.findItem(R.id.open_itinerary_web_view));
        // The web view link is the configured base URL plus the itinerary's id and an images flag;
        // the sponsors link is its base plus the key 101.
        assertEquals(activity.getString(R.string.itinerary_web_view_url) + "it-101?type=with-images",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onOptionsItemSelected(menu.findItem(R.id.link_to_sponsors));
        assertEquals(activity.getString(R.string.sponsor_url) + "101", shadowOf(activity).getNextStartedActivity().getDataString());

        showPage(activity, 1);
        menu = menu(activity);
        // On the documents page, adding a booking and the web view are hidden.
        assertFalse(menu.findItem(R.id.add_new_booking).isVisible());
        assertFalse(menu.findItem(R.id.open_itinerary_web_view).isVisible());
        // Itinerary 1 hides adding, contacts and sponsors.
        menu = menu(openItinerary(1));
        for (int id : new int[]{R.id.add_new_booking, R.id.contacts, R.id.link_to_sponsors}) {
            assertFalse(menu.findItem(id).isVisible());
        }
    }

    @Test
    public void theAdvisorCardHidesEmptyRowsAndOpensEachContact() throws Exception {
        // An empty bio hides its whole row on the card.
        serverItinerary(0).addProperty("advisorBio", "");
        ItineraryDetailActivity activity = openItinerary(0);
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.contacts));
        idle();
        View card = fragment(activity, ShowContactDetailsFragment.class).getView();
        assertFalse(card.findViewById(R.id.bioLayout).isShown());
        assertEquals("Blue Horizon Travel", text(card, R.id.tvOrganizationName));

        card.findViewById(R.id.advisorPhone).performClick();
        // The phone row opens the dialer with a tel: URI of the number.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+1 555 0100", dial.getDataString());
        card.findViewById(R.id.advisorEmail).performClick();
        // Email goes through a chooser whose wrapped intent is a SENDTO with a mailto: URI.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        card.findViewById(R.id.advisorWebsite).performClick();
        // The website opens as given, and the address carries a geo: link span.
        assertEquals("http://www.bluehorizon.example", shadowOf(activity).getNextStartedActivity().getDataString());
        card.findViewById(R.id.advisorAddress).performClick();
        URLSpan[] links = ((Spanned) ((TextView) card.findViewById(R.id.advisorAddress)).getText()).getSpans(0, 100, URLSpan.class);
        assertTrue(links[0].getURL().startsWith("geo:0,0?q="));
    }

    @Test
    public void addingABookingChecksTheFormThenShowsItUnderItsDate() throws Exception {
        // Night mode; the accent colour must still stay as the server sent it.
        RuntimeEnvironment.setQualifiers("night");
        ItineraryDetailActivity activity = openItinerary(0);
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.add_new_booking));
        idle();
        View form = fragment(activity, AddNewBookingFragment.class).getView();
        EditText name = form.findViewById(R.id.activityName);
        EditText date = form.findViewById(R.id.date);
        EditText website = form.findViewById(R.id.website);
        // Errors are checked one field at a time: the empty name first, then the date, then the
        // website.
        form.findViewById(R.id.submit).performClick();
        assertNotNull(name.getError());
        name.setText("Museum Visit");
        // Month 13 and day 45 fail the date check.
        date.setText("2031-13-45");
        form.findViewById(R.id.submit).performClick();
        assertNotNull(date.getError());
        date.setText("2031-06-02");
        website.setText("not a web address");
        form.findViewById(R.id.submit).performClick();
        assertNotNull(website.getError());
        // After the invalid web address nothing was saved: the server still holds one other
        // booking.
        Thread.sleep(300);
        assertEquals(1, serverItinerary(0).getAsJsonArray("otherBookings").size());

        website.setText("www.museum.example");
        // A refused request gives the buttons back.
        serverItinerary(0).addProperty("key", 999);
        // With a different itinerary key on the server the save is refused, and the form's two
        // buttons become clickable again.
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> form.findViewById(R.id.submit).isClickable() && form.findViewById(R.id.cancel).isClickable());
        // The original key lets the save through; the list grows from ten to eleven, a request
        // toast shows and the name error is cleared.
        serverItinerary(0).addProperty("key", 101);
        form.findViewById(R.id.submit).performClick();
        StickyListHeadersListView list = fragment(activity, ItineraryFragment.class).getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals(activity.getString(R.string.request_for_booking), ShadowToast.getTextOfLatestToast());
        assertNull(name.getError());
        // The new booking sits at position 6, under the header of the day it was given.
        assertEquals("Museum Visit", ((BookingSummary) list.getAdapter().getItem(6)).getTitle());
        assertEquals("Jun 2, 2031", text(list.getAdapter().getHeaderView(6, null, list), R.id.date_label));
        assertEquals("#1565c0", activity.dataHolder.organization.accentColor);
    }
}
