/*
 * Robolectric tests drive ItineraryListActivity through its login form, itinerary list,
 * past-itinerary view, pull-to-refresh, logout dialog, night-mode menu item and push-token
 * registration. The helpers start, login, isShown, itineraryList, openItinerary, pullToRefresh,
 * waitFor and idle, and the server field, are inherited from AppTestCase. Results that depend on a
 * server answer are awaited through waitFor with a condition rather than asserted at once. Login
 * state is read back from the static User methods. The expectations rely on the access codes and
 * itineraries held in the server data, such as TRIP-2031 with three itineraries.
 */
package com.evvetia.axus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvetia.axus.AppTestCase;
import com.evvetia.axus.Application;
import com.evvetia.axus.models.Itinerary;
import com.evvetia.axus.models.PastItinerary;
import com.evvetia.axus.models.User;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.gsp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ItineraryListActivityTest extends AppTestCase {
    @Test
    public void startsOnTheLoginScreenWithoutAStoredCode() {
        // With no access code stored, the activity opens on the code field and login button
        // instead of the list.
        ItineraryListActivity activity = start(ItineraryListActivity.class, null);
        assertTrue(isShown(activity, R.id.access_code));
        assertTrue(isShown(activity, R.id.login));
    }

    @Test
    public void loginListsTheTravellersItinerariesBelowTheLogo() throws Exception {
        ItineraryListActivity activity = login("TRIP-2031");
        ListView list = itineraryList(activity);
        // Positions 0 and 1 are header rows, and position 1 is the one that opens past itineraries
        // (see the test below), so the three itineraries sit at positions 2, 3 and 4.
        assertEquals(2, list.getHeaderViewsCount());
        // Not ended first by start date, then the ended one.
        assertEquals("Mediterranean Cruise", ((Itinerary) list.getItemAtPosition(2)).name);
        assertEquals("City Break Paris", ((Itinerary) list.getItemAtPosition(3)).name);
        assertEquals("Iceland Adventure", ((Itinerary) list.getItemAtPosition(4)).name);
        // The action bar uses a custom view, and after login its label shows the organization's
        // name.
        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.label);
        assertEquals("Blue Horizon Travel", title.getText().toString());
        assertTrue(activity.getSupportActionBar().getCustomView().findViewById(R.id.ivLogout).isShown());
        // A successful login keeps the typed code in User, which is what later launches read back.
        assertEquals("TRIP-2031", User.getAuthCode());
    }

    @Test
    public void aWrongOrEmptyCodeStaysOnTheLoginScreen() throws Exception {
        ItineraryListActivity activity = start(ItineraryListActivity.class, null);
        TextView error = activity.findViewById(R.id.login_error);
        // The message is asserted without waiting, so the empty-field check runs synchronously on
        // the click.
        activity.findViewById(R.id.login).performClick();
        assertEquals(activity.getString(R.string.enter_access_code), error.getText().toString());

        ((EditText) activity.findViewById(R.id.access_code)).setText("NO-SUCH-CODE");
        activity.findViewById(R.id.login).performClick();
        // An unknown code gets its login_failed message only after the server answers, hence the
        // wait.
        waitFor(() -> error.getText().toString().equals(activity.getString(R.string.login_failed)));
        assertTrue(isShown(activity, R.id.access_code));
        assertFalse(User.isAuthenticated());
    }

    @Test
    public void tappingAnItineraryOpensIt() throws Exception {
        ItineraryDetailActivity detail = openItinerary(1);
        // The detail activity receives the chosen itinerary inside a Serializable CommonDataHolder
        // extra named data_holder.
        CommonDataHolder holder = (CommonDataHolder) detail.getIntent().getSerializableExtra("data_holder");
        assertEquals(102, holder.itinerary.key);
    }

    @Test
    public void theRowAboveTheListOpensThePastItineraries() throws Exception {
        ItineraryListActivity activity = login("TRIP-2031");
        // Clicking header position 1 replaces the list contents with past itineraries, and the
        // count reaching 3 marks that they have arrived.
        itineraryList(activity).performItemClick(null, 1, 0);
        waitFor(() -> itineraryList(activity).getCount() == 3);
        ListView past = itineraryList(activity);
        assertEquals("Lisbon Weekend", ((PastItinerary) past.getItemAtPosition(1)).name);
        past.performItemClick(null, 1, 0);
        // A past itinerary opens as an ACTION_VIEW intent whose URL is the itinerary_web_view_url
        // resource followed by past-2?type=with-images, not as the detail activity.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.getString(R.string.itinerary_web_view_url) + "past-2?type=with-images", view.getDataString());
    }

    @Test
    public void pullToRefreshShowsTheServersChanges() throws Exception {
        ItineraryListActivity activity = login("TRIP-2031");
        // The server's data is changed in place, so only a fresh request made by the refresh can
        // show the new name.
        server.data().getAsJsonArray("itineraries").get(0).getAsJsonObject().addProperty("name", "Renamed Cruise");
        pullToRefresh(activity.findViewById(R.id.swipe_refresh_container));
        waitFor(() -> "Renamed Cruise".equals(((Itinerary) itineraryList(activity).getItemAtPosition(2)).name));
        // The count of 5 is 2 headers plus 3 itineraries, so a refresh replaces the rows rather
        // than appending to them.
        assertEquals(5, itineraryList(activity).getCount());
    }

    @Test
    public void logoutAsksAndForgetsTheCode() throws Exception {
        ItineraryListActivity activity = login("TRIP-2031");
        activity.getSupportActionBar().getCustomView().findViewById(R.id.ivLogout).performClick();
        // The negative button cancels the logout, so the code is kept and the list stays; idle
        // lets queued main-thread work run first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(User.isAuthenticated());
        assertTrue(isShown(activity, R.id.list));

        activity.getSupportActionBar().getCustomView().findViewById(R.id.ivLogout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(User.isAuthenticated());
        assertTrue(isShown(activity, R.id.access_code));
    }

    @Test
    public void aStoredCodeLogsInWithoutTheLoginScreen() throws Exception {
        User.authenticate("TRIP-0002");
        ItineraryListActivity activity = start(ItineraryListActivity.class, null);
        // With a stored code the login form is never built, so its view is absent rather than
        // hidden.
        assertNull(activity.findViewById(R.id.access_code));
        // A count of 3 is the 2 headers plus the single itinerary of TRIP-0002.
        waitFor(() -> isShown(activity, R.id.list) && itineraryList(activity).getCount() == 3);
        assertEquals("Safari Week", ((Itinerary) itineraryList(activity).getItemAtPosition(2)).name);
    }

    @Test
    public void aStoredCodeTheServerRefusesLeadsBackToTheLoginScreen() throws Exception {
        User.authenticate("REVOKED");
        ItineraryListActivity activity = start(ItineraryListActivity.class, null);
        // A stored code the server refuses clears the login and returns to the form.
        waitFor(() -> isShown(activity, R.id.access_code));
        assertFalse(User.isAuthenticated());
    }

    @Test
    public void theModeItemSwitchesToNightAndRestarts() {
        ItineraryListActivity activity = start(ItineraryListActivity.class, null);
        // MenuBuilder lets the test build and prepare the options menu without an action bar
        // inflating it.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_mode));
        // Selecting the mode item sets the process-wide default night mode, retitles the item, and
        // finishes the activity while starting a new ItineraryListActivity to apply the mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("Dark", menu.findItem(R.id.menu_mode).getTitle());
        assertTrue(activity.isFinishing());
        assertEquals(ItineraryListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerFcmTokenStoresTheServersDeviceToken() throws Exception {
        ItineraryListActivity activity = login("TRIP-2031");
        activity.registerFcmToken("push-token-1");
        // The device token in the server's answer is stored as the gcm_device_token preference,
        // and it is expected as 64 lowercase hex characters.
        waitFor(() -> Application.getInstance().hasPreference("gcm_device_token"));
        assertTrue(Application.getInstance().getPreference("gcm_device_token").matches("[0-9a-f]{64}"));
    }
}
