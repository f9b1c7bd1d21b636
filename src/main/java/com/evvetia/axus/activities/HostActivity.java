package com.evvetia.axus.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evvetia.axus.Application;
import com.evvetia.axus.events.LoginEvent;
import com.evvetia.axus.models.Itinerary;
import com.evvetia.axus.models.ItineraryResponse;
import com.evvetia.axus.models.Organization;
import com.evvetia.axus.models.PastItinerary;
import com.evvetia.axus.models.User;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.axus.services.ApiRequest;
import com.evvetia.axus.services.ErrorReporter;
import com.evvetia.axus.utils.DensityUtils;
import com.evvetia.axus.utils.FontCache;
import com.evvetia.gsp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Base of the app's screens: holds the data holder, talks to the API server and stays registered
 * on the EventBus while alive.
 */
public abstract class HostActivity extends AppCompatActivity {
    protected CommonDataHolder dataHolder;

    protected abstract int getLayoutId();

    protected abstract void onItinerariesLoaded(ArrayList<Itinerary> itineraries);

    /**
     * Hook for screens that show the organization; null after a failed login.
     */
    protected void onOrganizationLoaded(Organization organization) {
    }

    /**
     * Hook for screens that list past itineraries; null when loading failed.
     */
    protected void onPastItinerariesLoaded(ArrayList<PastItinerary> pastItineraries) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        dataHolder = (CommonDataHolder) getIntent().getSerializableExtra("data_holder");
        if (savedInstanceState != null && savedInstanceState.containsKey("data_holder")) {
            dataHolder = (CommonDataHolder) savedInstanceState.getSerializable("data_holder");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data_holder", dataHolder);
    }

    public void setActionBarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    protected void showProgress(boolean show) {
        View progress = findViewById(R.id.progress);
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Posts a LoginEvent with the code's organization, or with none when the server refuses it.
     */
    public void authenticate(String authCode) {
        request("authenticate", Organization.class, authCode,
                organization -> EventBus.getDefault().post(new LoginEvent(authCode, organization)),
                error -> EventBus.getDefault().post(new LoginEvent(authCode, null)));
    }

    /**
     * A successful login is remembered, so the next start logs in with the same code.
     */
    public void onEvent(LoginEvent event) {
        showProgress(false);
        if (!event.isFailed()) {
            User.authenticate(event.authCode);
        }
        onOrganizationLoaded(event.organization);
    }

    /**
     * Unless forced, itineraries already held are handed on without asking the server.
     */
    protected void loadItineraries(boolean forced) {
        if (!forced && dataHolder.itineraries != null) {
            onItinerariesLoaded(dataHolder.itineraries);
            return;
        }
        request("itineraries", ItineraryResponse.class, dataHolder.authCode,
                response -> onItinerariesLoaded(response.itineraries), error -> onItinerariesLoaded(null));
    }

    public void refreshItinerary(boolean forced) {
        loadItineraries(forced);
    }

    public void refreshPastItineraries(boolean forced) {
        if (!forced && ItineraryResponse.isPastItinerariesCurrent(dataHolder.pastItineraries)) {
            onPastItinerariesLoaded(dataHolder.pastItineraries);
            return;
        }
        request("past_itineraries", ItineraryResponse.class, dataHolder.authCode,
                response -> onPastItinerariesLoaded(response.pastItineraries), error -> onPastItinerariesLoaded(null));
    }

    /**
     * Asks the server on the io scheduler and answers on the main thread; errors are reported.
     */
    private <T> void request(String endpoint, Class<T> answerType, String authCode, Action1<T> onAnswer,
                             Action1<Throwable> onError) {
        Observable<T> request = ApiRequest.post(getString(R.string.api_url) + endpoint, answerType, "authCode", authCode);
        request.subscribeOn(Application.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAnswer, error -> {
                    ErrorReporter.getInstance().report(error);
                    onError.call(error);
                });
    }

    public int getHeaderHeight() {
        return getResources().getDisplayMetrics().widthPixels / 2;
    }

    public int getLogoHeight() {
        return DensityUtils.dpToPx(96);
    }

    protected Typeface getIconTypeface() {
        return FontCache.getFont("fontawesome.ttf");
    }
}
