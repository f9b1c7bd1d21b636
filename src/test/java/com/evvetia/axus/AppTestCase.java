package com.evvetia.axus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvetia.axus.activities.ItineraryDetailActivity;
import com.evvetia.axus.activities.ItineraryListActivity;
import com.evvetia.axus.models.User;
import com.evvetia.gsp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * Runs the app in Robolectric against the stub API server, started with fresh data for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StubServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(8089, "stubs/data.json");
    }

    /**
     * Destroys the test's activities, so they leave the EventBus, and lets the next test's
     * Application be the one the app keeps.
     */
    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        Field instance = Application.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /**
     * Logs in on the login screen and waits for the itinerary list.
     */
    protected ItineraryListActivity login(String code) throws InterruptedException {
        ItineraryListActivity activity = start(ItineraryListActivity.class, null);
        ((android.widget.EditText) activity.findViewById(R.id.access_code)).setText(code);
        activity.findViewById(R.id.login).performClick();
        waitFor(() -> isShown(activity, R.id.list) && itineraryList(activity).getCount() > 2);
        return activity;
    }

    protected static ListView itineraryList(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    /**
     * Logs in as TRIP-2031, unless a code is stored, and opens the itinerary at that row of the list (0: 101, 1: 102).
     */
    protected ItineraryDetailActivity openItinerary(int row) throws InterruptedException {
        ItineraryListActivity activity = User.isAuthenticated() ? start(ItineraryListActivity.class, null) : login("TRIP-2031");
        waitFor(() -> itineraryList(activity) != null && itineraryList(activity).getCount() > 2);
        ListView list = itineraryList(activity);
        list.performItemClick(null, row + 2, 0);
        return startNext((Activity) list.getContext(), ItineraryDetailActivity.class);
    }

    /**
     * Pulls the list down, as a swipe does.
     */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Recreates a started activity, as a rotation does, and gives the new one.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        throw new IllegalArgumentException("not started here");
    }

    /**
     * Starts the activity that from asked for last, which must be of the given type.
     */
    protected <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; answers of the server arrive on other
     * threads first.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    protected static boolean isShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
