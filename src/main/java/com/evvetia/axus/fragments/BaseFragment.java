/*
 * Common base for the app's fragments: each registers with the default EventBus in onCreate and
 * unregisters in onDestroy. After the activity is created it finds the optional pull-to-refresh
 * containers, enables them according to isRefreshEnabled, and then calls the subclass's setUp.
 */
package com.evvetia.axus.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvetia.gsp.R;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {
    /**
     * Created with the fragment, so it posts to the Looper of the thread that constructed the
     * fragment.
     */
    protected Handler handler = new Handler();

    /**
     * Either container may be missing from a layout, and each use checks for null.
     */
    protected SwipeRefreshLayout swipeRefresh;
    protected SwipeRefreshLayout emptySwipeRefresh;

    protected abstract void setUp();

    protected void setActivityTitle(String title) {
        getActivity().setTitle(title);
    }

    protected void setRefreshing(boolean refreshing) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(refreshing);
        }
        if (emptySwipeRefresh != null) {
            emptySwipeRefresh.setRefreshing(refreshing);
        }
    }

    protected String getApiUrl() {
        return getActivity().getString(R.string.api_url);
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        swipeRefresh = getView().findViewById(R.id.swipe_refresh_container);
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(isRefreshEnabled());
        }

        emptySwipeRefresh = getView().findViewById(R.id.swipe_refresh_container_empty);
        if (emptySwipeRefresh != null) {
            emptySwipeRefresh.setEnabled(isRefreshEnabled());
        }

        // setUp runs last, after the swipe containers are configured.
        setUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // unregister is called only when isRegistered(this) is true for this fragment, and before super.onDestroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * EventBus 2 register looks for public onEvent methods; this one accepts any posted event, so
     * registration works even for subclasses that define none.
     */
    public void onEvent(Object obj){}
}
