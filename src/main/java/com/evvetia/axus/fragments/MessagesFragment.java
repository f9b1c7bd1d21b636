/*
 * Lists the itinerary's messages in a MessageListAdapter. Each show hands the adapter the
 * organization and the itinerary's messages, then redraws the list.
 */
package com.evvetia.axus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvetia.axus.adapters.MessageListAdapter;
import com.evvetia.axus.models.Itinerary;
import com.evvetia.gsp.R;

/**
 * The messages between the traveller and the advisor, oldest first.
 */
public class MessagesFragment extends ItineraryTabFragment {
    private MessageListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_past_itinerary_list, container, false);
    }

    @Override
    protected void setUp() {
        // The adapter is only created here, so show must not run before setUp.
        adapter = new MessageListAdapter(getActivity());
        ((ListView) getView().findViewById(R.id.list)).setAdapter(adapter);
    }

    @Override
    protected void show(Itinerary itinerary) {
        adapter.setMessages(dataHolder.organization, itinerary.messages);
        adapter.notifyDataSetChanged();
    }
}
