/*
 * Switches one content container between a login screen and the itinerary list, driven by
 * authentication state and `LoginEvent`s. `onCreate` matches the app's night mode to the system,
 * then authenticates a stored user when `dataHolder` is empty, re-posts a `LoginEvent` when it is
 * not, or shows login. A successful `LoginEvent` builds `dataHolder`, shows the list and registers
 * the Firebase messaging token; a failed one logs out. Loaded itineraries and past itineraries are
 * forwarded on `EventBus`. The action bar carries a custom header with a logout button, and a menu
 * item toggles light and dark mode by restarting the activity.
 */
package com.evvetia.axus.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

import com.evvetia.axus.events.ItinerariesLoadedEvent;
import com.evvetia.axus.events.LoginEvent;
import com.evvetia.axus.events.PastItinerariesEvent;
import com.evvetia.axus.fragments.ItineraryListFragment;
import com.evvetia.axus.fragments.LoginFragment;
import com.evvetia.axus.models.FCMRegisteredResponse;
import com.evvetia.axus.models.Itinerary;
import com.evvetia.axus.models.Organization;
import com.evvetia.axus.models.PastItinerary;
import com.evvetia.axus.models.User;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.axus.services.ErrorReporter;
import com.evvetia.axus.services.fcm.FcmRegistrationRequest;
import com.evvetia.gsp.R;
import com.google.firebase.messaging.FirebaseMessaging;

import de.greenrobot.event.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;

public class ItineraryListActivity extends HostActivity {



  /**
   * Last title accepted by `setActionBarTitle`, reused by `showLogin`.
   */
  String title="";

  /**
   * Set from the system configuration in `onCreate`. It decides the mode item's icon and title in
   * `onPrepareOptionsMenu`.
   */
  boolean nightMode=false;

  /**
   * `commitAllowingStateLoss` lets this run after state is saved, for example from an event
   * callback. The transaction may then be lost if the activity is restored.
   */
  private void showItineraries() {
    Fragment itineraryListFragment = new ItineraryListFragment();
    Bundle b = new Bundle();
    b.putSerializable("data_holder", dataHolder);
    itineraryListFragment.setArguments(b);
    getFragmentManager().beginTransaction().replace(R.id.content, itineraryListFragment).commitAllowingStateLoss();
  }

  private void showLogin() {
    setActionBarTitle(this.title);
    LoginFragment loginFragment = new LoginFragment();
    getFragmentManager().beginTransaction().replace(R.id.content, loginFragment).commitAllowingStateLoss();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_itinerary_list;
  }

  /**
   * Falls back to the app name when no organization is given.
   */
  @Override protected void onOrganizationLoaded(Organization organization) {
    String title = organization == null ? getString(R.string.app_name) : organization.agencyName;
    setActionBarTitle(title);
  }

  @Override protected void onItinerariesLoaded(ArrayList<Itinerary> itineraries) {
    EventBus.getDefault().post(new ItinerariesLoadedEvent(itineraries));
  }

  @Override protected void onPastItinerariesLoaded(ArrayList<PastItinerary> pastItineraries) {
    EventBus.getDefault().post(new PastItinerariesEvent(pastItineraries));
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    LinearLayout mainLayout = findViewById(R.id.activity_itinerary_list);
    int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
    switch(currentNightMode) {
      case Configuration.UI_MODE_NIGHT_NO:
        // Night mode is not active, we're using the light theme
        mainLayout.setBackgroundColor(Color.WHITE);
        break;
      case Configuration.UI_MODE_NIGHT_YES:
        // Night mode is active, we're using dark theme
        mainLayout.setBackgroundColor(Color.BLACK);
        break;
    }
  }

  /**
   * Does nothing, including storing the title, when there is no support action bar. Each call
   * inflates a new header and replaces the custom view.
   */
  @Override public void setActionBarTitle(String t) {
    if(getSupportActionBar() != null) {
      this.title = t;
      getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

      ViewGroup viewGroup = (ViewGroup) this.getLayoutInflater().inflate(R.layout.actionbar_header, null);
      TextView title =  viewGroup.findViewById(R.id.label);
      ImageView logoutIcon = viewGroup.findViewById(R.id.ivLogout);

      boolean isLoggedIn = User.isAuthenticated();
      // The logout icon shows only for an authenticated user.
      int visibility = isLoggedIn ? View.VISIBLE : View.GONE;
      logoutIcon.setVisibility(visibility);

      logoutIcon.setOnClickListener(view -> {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(getResources().getString(R.string.logout_title));
        // Confirming logs out: the stored user is invalidated, `dataHolder` is cleared and the
        // login screen replaces the list.
        builder.setPositiveButton("YES", (dialog, which) -> {
            dialog.dismiss();

            User.invalidate();
            dataHolder = null;
            showLogin();
        });

        builder.setNegativeButton("NO",((dialog, which) -> {
          dialog.dismiss();
        }));

        builder.create().show();
      });

      title.setText(t);
      getSupportActionBar().setCustomView(viewGroup, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }
  }

  /**
   * Sends the token with the auto-init flag, project id, device id and package name. The request
   * runs on a new thread and results come back on the main thread.
   */
  public void registerFcmToken(String token) {
    FcmRegistrationRequest fcmRegistrationRequest = new FcmRegistrationRequest(
            FirebaseMessaging.getInstance().isAutoInitEnabled(),
            getString(R.string.google_api_project_id),
            getDeviceId(),
            getPackageName());
    fcmRegistrationRequest
            .register(token)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<FCMRegisteredResponse>() {
              @Override
              public void onNext(FCMRegisteredResponse fcmRegisteredResponse) {
                // Stores the device token from the response. Registration errors are reported.
                User.setGCM(fcmRegisteredResponse.deviceToken);
              }

              @Override public void onError(Throwable e) {
                ErrorReporter.getInstance().report(e);
              }

              @Override public void onCompleted() {
              }
            });
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Sets the AppCompat default night mode to match the system. An undefined night-mode value
    // changes nothing.
    int nightModeFlags =
      getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    switch (nightModeFlags) {
      case Configuration.UI_MODE_NIGHT_YES:
        nightMode = true;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        break;

      case Configuration.UI_MODE_NIGHT_NO:
        nightMode = false;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        break;
    }

    boolean isLoggedIn = User.isAuthenticated();
    if (isLoggedIn) {
      // Without a `dataHolder`, the stored auth code is re-authenticated behind a progress
      // indicator. With one, a `LoginEvent` is re-posted so the same login path runs again.
      if(dataHolder == null){
        showProgress(true);
        authenticate(User.getAuthCode());
      }else {
        EventBus.getDefault().post(new LoginEvent(dataHolder.authCode, dataHolder.organization));
      }
    } else {
      // After recreation the fragment manager restores the existing fragment, so login is shown
      // only on a fresh start.
      if (savedInstanceState == null) {
        showLogin();
      }
    }


  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_itinerary_list, menu);
    return true;
  }

  @SuppressWarnings("unused")
  @Override
  public void onEvent(LoginEvent event) {
    super.onEvent(event);
    // Login events are ignored unless a user is authenticated.
    if (User.isAuthenticated()) {
      if (event.isFailed()) {
        User.invalidate();
        dataHolder = null;
        showLogin();
      } else {
        dataHolder = CommonDataHolder.from(event);
        showItineraries();
        // The token arrives asynchronously and is passed to `registerFcmToken` only on success.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(this::registerFcmToken);
      }
    }
  }


  /**
   * A null list leaves the stored itineraries unchanged.
   */
  @SuppressWarnings("unused") public void onEvent(ItinerariesLoadedEvent event) {
    ArrayList<Itinerary> itineraries = event.itineraries;
    if (itineraries != null) {
      dataHolder.itineraries = itineraries;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_mode) {
      // The current mode is read from the item's title text: "Light" switches to dark and anything
      // else switches to light. The activity is then finished and restarted with the same intent.
      if (item.getTitle().equals("Light")) {
        item.setIcon(R.drawable.ic_light_mode);
        item.setTitle("Dark");
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
      }
      else {
        item.setIcon(R.drawable.ic_dark_mode);
        item.setTitle("Light");
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
      }
      finish();
      startActivity(getIntent());
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Sets the mode item from `nightMode` and reapplies the default night mode on every menu
   * preparation. `mutate` keeps the white tint from changing other users of the same icon
   * drawable.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    MenuItem mode = menu.findItem(R.id.menu_mode);
    mode.setVisible(true);

    int requiredMode;
    if (nightMode) {
      requiredMode = AppCompatDelegate.MODE_NIGHT_YES;
      mode.setIcon(R.drawable.ic_light_mode);
      mode.setTitle("Dark");
    }
    else {
      requiredMode = AppCompatDelegate.MODE_NIGHT_NO;
      mode.setIcon(R.drawable.ic_dark_mode);
      mode.setTitle("Light");
    }
    AppCompatDelegate.setDefaultNightMode(requiredMode);
    mode.getIcon().mutate().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

    return super.onPrepareOptionsMenu(menu);
  }
}
