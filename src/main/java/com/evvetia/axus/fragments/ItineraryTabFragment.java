package com.evvetia.axus.fragments;

import android.os.Bundle;

import com.evvetia.axus.activities.HostActivity;
import com.evvetia.axus.events.ItineraryUpdatedEvent;
import com.evvetia.axus.models.Itinerary;

/**
 * A tab of the itinerary screen: shows the itinerary and follows its reloads.
 */
public abstract class ItineraryTabFragment extends BaseDataFragment {
    protected abstract void show(Itinerary itinerary);

    @Override
    protected void loadData(Bundle savedInstanceState) {
        show(dataHolder.itinerary);
    }

    @Override
    protected void refresh(boolean forced) {
        setRefreshing(true);
        ((HostActivity) getActivity()).refreshItinerary(forced);
    }

    @Override
    protected boolean hasData() {
        return dataHolder.itinerary != null;
    }

    /**
     * A null itinerary, a failed reload, keeps what is shown.
     */
    @SuppressWarnings("unused")
    public void onEvent(ItineraryUpdatedEvent event) {
        setRefreshing(false);
        if (event.itinerary != null) {
            dataHolder.itinerary = event.itinerary;
            show(event.itinerary);
        }
    }
}
