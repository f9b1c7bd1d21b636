/*
 * Shows the itineraries held in the data holder through UpcomingItineraryAdapter, below two header
 * rows: the logo and a row for past itineraries. A refresh asks the host activity to load
 * itineraries. onEvent takes an ItinerariesLoadedEvent, storing its list in the holder and showing
 * it. A tapped row either puts PastItineraryListFragment on the back stack or starts
 * ItineraryDetailActivity with the tapped itinerary. The refreshing state is switched on in
 * refresh and off in onEvent.
 */
package com.evvetia.axus.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvetia.axus.activities.HostActivity;
import com.evvetia.axus.activities.ItineraryDetailActivity;
import com.evvetia.axus.adapters.UpcomingItineraryAdapter;
import com.evvetia.axus.events.ItinerariesLoadedEvent;
import com.evvetia.axus.models.Itinerary;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.axus.utils.DensityUtils;
import com.evvetia.gsp.R;

import java.util.ArrayList;

/**
 * The traveller's itineraries below the organization's logo and a row that opens the past ones.
 */
public class ItineraryListFragment extends BaseDataFragment {
    private ListView listView;
    private UpcomingItineraryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per fragment, before any view exists, so setUp only has to attach it.
        adapter = new UpcomingItineraryAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_past_itinerary_list, container, false);
    }

    @Override
    protected void setUp() {
        listView = getView().findViewById(R.id.list);
        // The false flag makes the logo unselectable; the holder's organization must be set here
        // because its logo URL is read.
        listView.addHeaderView(PastItineraryListFragment.createLogoView(getActivity(), dataHolder.organization.logoUrl), null, false);
        TextView pastRow = new TextView(getActivity());
        pastRow.setText(R.string.past_itineraries);
        // 16 dp of padding on the left, top and bottom, none on the right.
        pastRow.setPadding(DensityUtils.dpToPx(16), DensityUtils.dpToPx(16), 0, DensityUtils.dpToPx(16));
        // Headers are added before setAdapter, which older platform versions require.
        listView.addHeaderView(pastRow);
        listView.setAdapter(adapter);
        // The logo isn't selectable, so a header tap is one on the past itineraries row.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position < listView.getHeaderViewsCount()) {
                showPastItineraries();
            } else {
                // Row positions count the two headers, so list position 2 maps to the adapter's
                // first itinerary.
                openItinerary(adapter.getItem(position - listView.getHeaderViewsCount()));
            }
        });
    }

    private void showPastItineraries() {
        Fragment fragment = new PastItineraryListFragment();
        Bundle args = new Bundle();
        args.putSerializable("data_holder", dataHolder);
        fragment.setArguments(args);
        // Replaces the content area and adds the change to the back stack, so Back returns to this
        // list.
        getFragmentManager().beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit();
    }

    private void openItinerary(Itinerary itinerary) {
        // Starts the detail screen with a holder from CommonDataHolder.from whose current
        // itinerary is the tapped one.
        CommonDataHolder holder = CommonDataHolder.from(dataHolder);
        holder.itinerary = itinerary;
        startActivity(new Intent(getActivity(), ItineraryDetailActivity.class).putExtra("data_holder", holder));
    }

    private void showItineraries(ArrayList<Itinerary> itineraries) {
        adapter.clear();
        adapter.setItineraries(itineraries);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Shows whatever list the holder has at load time.
        showItineraries(dataHolder.itineraries);
    }

    @Override
    protected void refresh(boolean forced) {
        // Switched off again in onEvent, whether the load worked or not.
        setRefreshing(true);
        ((HostActivity) getActivity()).refreshItinerary(forced);
    }

    @Override
    protected boolean hasData() {
        // Any list held, even an empty one, counts as data.
        return dataHolder.itineraries != null;
    }

    /**
     * A null list, a failed load, keeps the rows shown.
     */
    @SuppressWarnings("unused")
    public void onEvent(ItinerariesLoadedEvent event) {
        setRefreshing(false);
        if (event.itineraries != null) {
            // Kept in the holder, so later loadData calls and the screens opened from here see the
            // new list.
            dataHolder.itineraries = event.itineraries;
            showItineraries(event.itineraries);
        }
    }
}
