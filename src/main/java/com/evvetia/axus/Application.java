/*
 * Keeps one process-wide instance reachable through getInstance and prepares shared services at
 * startup: Firebase, FontCache with the "Fonts" folder name, a Volley request queue handed to
 * ImageLoaderProvider, the default SharedPreferences and three notification channels. All the
 * preference helpers go through the preferences field, which is set only in onCreate, so none of
 * them may be called before onCreate has run. String sets are changed by reading the stored set,
 * building a new HashSet and writing that back.
 */
package com.evvetia.axus;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;

import com.android.volley.toolbox.Volley;
import com.evvetia.axus.utils.FontCache;
import com.evvetia.axus.utils.network.ImageLoaderProvider;
import com.google.firebase.FirebaseApp;

import rx.Scheduler;
import rx.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

public class Application extends android.app.Application {
    private static Application instance;

    private SharedPreferences preferences;

    /**
     * Only the first instance constructed is recorded; a later one leaves getInstance pointing at
     * the first.
     */
    public Application() { if (Application.instance == null) { Application.instance = this; } }

    public static Application getInstance() { return Application.instance; }

    /**
     * Notification channels exist from API 26 (O) on. Below that level this does nothing; from
     * that level on, each channel gets default importance.
     */
    private void createNotificationChannel(String channelId, CharSequence channelName, String description) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static boolean isApiLevelAtLeast(int apiLevel) { return Build.VERSION.SDK_INT >= apiLevel; }

    public static Scheduler getIoScheduler() { return Schedulers.io(); }

    public void removePreference(String key) { preferences.edit().remove(key).apply(); }

    /**
     * Copies every stored element except those equal to element into a new set and stores it, so
     * {"a","b"} minus "a" stores {"b"}. When the key is absent, an empty set is stored under it.
     */
    public void removeFromStringSet(String key, String element) {
        Set<String> set = new HashSet<>();

        if ( getStringSet(key) != null ) {
            for ( String existingElement : getStringSet(key) ) { if (!existingElement.equals(element)) { set.add(existingElement); } }
        }

        preferences.edit().putStringSet(key, set).apply();
    }

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext and before onCreate, so the extra dex files are
        // installed before any startup code needs them.
        MultiDex.install(this);
    }

    public String getPreference(String key) { return preferences.getString(key, null); }

    public void putPreference(String key, String value) { preferences.edit().putString(key, value).apply(); }

    public Set<String> getStringSet(String key) { return preferences.getStringSet(key, null); }

    /**
     * Duplicates collapse because the copy is a HashSet: adding "b" to {"a","b"} stores {"a","b"}
     * again.
     */
    public void addToStringSet(String key, String element) {
        Set<String> set = new HashSet<>();
        if ( getStringSet(key) != null ) { set.addAll(getStringSet(key)); }
        set.add(element);

        preferences.edit().putStringSet(key, set).apply();
    }

    public boolean hasPreference(String key) { return preferences.contains(key); }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);

        FontCache.loadFonts(this, "Fonts");

        ImageLoaderProvider.setRequestQueue(Volley.newRequestQueue(this));

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        createNotificationChannel("message_sent","Messages", "Itinerary Messages");
        createNotificationChannel("booking_updated","Booking Updated", "Itinerary Booking Updates");
        createNotificationChannel("booking_added","Booking Added", "New Booking");
    }
}
