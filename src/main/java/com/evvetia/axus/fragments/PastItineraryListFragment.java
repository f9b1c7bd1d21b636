/*
 * Lists the user's past itineraries below an organisation logo header, and a tap opens the chosen
 * itinerary's web page through ACTION_VIEW. The adapter is built in onCreate, and setUp configures
 * the list. loadData shows the itineraries already in the holder, while refresh asks the
 * HostActivity to reload. onEvent receives the reloaded list and replaces the data, and
 * refreshList redraws the list and stops the spinner.
 */
package com.evvetia.axus.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvetia.axus.activities.HostActivity;
import com.evvetia.axus.adapters.PastItineraryAdapter;
import com.evvetia.axus.events.PastItinerariesEvent;
import com.evvetia.axus.models.ItineraryResponse;
import com.evvetia.axus.models.PastItinerary;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.axus.utils.DensityUtils;
import com.evvetia.axus.utils.network.ImageLoaderProvider;
import com.evvetia.gsp.R;

import java.util.ArrayList;

public class PastItineraryListFragment extends BaseDataFragment {


    private ListView listView;
    private PastItineraryAdapter adapter;

    /**
     * The position counts the logo header, so it is shifted by the header count; with one header,
     * the first row maps to item 0. A guid of 42 opens the base URL plus "42?type=with-images".
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CommonDataHolder dataHolder = CommonDataHolder.from(PastItineraryListFragment.this.dataHolder);

            dataHolder.pastItinerary = adapter.getItem(position - listView.getHeaderViewsCount());
            String postId = String.valueOf(dataHolder.pastItinerary.guid);
            Uri uri = Uri.parse(getItineraryUrl() + postId + "?type=with-images");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        adapter = createAdapter();
    }

    /**
     * Both the default and the error image are default_image. A failure while setting the URL is
     * only printed, and the view is still returned. The activity must be a HostActivity to supply
     * the logo height, and the 30 padding is in raw pixels.
     */
    static NetworkImageView createLogoView(Activity activity, String logoUrl) {
        NetworkImageView networkImageView = new NetworkImageView(activity);
        networkImageView.setErrorImageResId(R.drawable.default_image);
        networkImageView.setDefaultImageResId(R.drawable.default_image);
        try {
            networkImageView.setImageUrl(logoUrl, ImageLoaderProvider.getImageLoader());
            networkImageView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        } catch (Exception e) {
            e.printStackTrace();
        }

        int logoHeight = ((HostActivity) activity).getLogoHeight();
        networkImageView.setPadding(30, 30, 30, 30);
        // AbsListView params are used because the view becomes a ListView header.
        networkImageView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                logoHeight
        ));
        networkImageView.setAdjustViewBounds(true);
        networkImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return networkImageView;
    }

    private PastItineraryAdapter createAdapter() {
        return new PastItineraryAdapter(getActivity());
    }

    @Override
    protected void setUp() {
        // The logo goes in as a non-selectable header, so taps on it produce no item click, and it
        // is added before the adapter is set.
        listView = getView().findViewById(R.id.list);
        listView.setVerticalScrollBarEnabled(false);
        // A 0.5 dp divider is converted to pixels for the current screen density.
        listView.setDividerHeight(DensityUtils.dpToPx(0.5f));
        listView.setOnItemClickListener(itemClickListener);
        listView.addHeaderView(createLogoView(getActivity(), dataHolder.organization.logoUrl), dataHolder.organization.logoUrl, false);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        updateItineraries(dataHolder.pastItineraries);
        refreshList();
    }

    /**
     * Stores the list in the holder and refills the adapter but does not redraw; callers follow
     * with refreshList.
     */
    public void updateItineraries(ArrayList<PastItinerary> itineraries) {
        dataHolder.pastItineraries = itineraries;
        adapter.clear();
        adapter.setItineraries(itineraries);
    }

    @Override
    protected void refresh(boolean forced) {
        // The spinner stays on until refreshList or onEvent turns it off.
        setRefreshing(true);
        ((HostActivity) getActivity()).refreshPastItineraries(forced);
    }

    @Override
    protected boolean hasData() {
        return ItineraryResponse.isPastItinerariesCurrent(dataHolder.pastItineraries);
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
        setRefreshing(false);
    }

    protected String getItineraryUrl() {
        return getString(R.string.itinerary_web_view_url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_past_itinerary_list, container, false);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(PastItinerariesEvent event) {
        // The spinner stops even when the event carries no list, and in that case the current list
        // is kept.
        setRefreshing(false);
        ArrayList<PastItinerary> itineraries = event.itineraries;
        if (null != itineraries) {
            dataHolder.pastItineraries = itineraries;
            updateItineraries(itineraries);
            refreshList();
        }
    }
}
