/*
 * Pages through the current itinerary's bookings and keeps the pager in step with reloads.
 * onCreate builds the pager from the data holder set up in HostActivity, then opens the requested
 * page. Every page change rebuilds the options menu, so the edit item follows the booking on
 * screen. When the host hands over reloaded itineraries, the matching one is posted as an
 * ItineraryUpdatedEvent. This activity, registered on the EventBus by HostActivity, also receives
 * that event and rebuilds its adapter.
 */
package com.evvetia.axus.activities;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.evvetia.axus.adapters.BookingPagerAdapter;
import com.evvetia.axus.events.ItineraryUpdatedEvent;
import com.evvetia.axus.fragments.AddNewBookingFragment;
import com.evvetia.axus.models.BookingSummary;
import com.evvetia.axus.models.Itinerary;
import com.evvetia.axus.utils.DensityUtils;
import com.evvetia.gsp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The itinerary's bookings, a page each in the overview's order, opened at the intent's "position".
 * A booking the traveller added can be edited from here.
 */
public class BookingDetailActivity extends HostActivity {
    private ViewPager pager;
    /**
     * Replaced on every showBookings call; its summaries list gives the booking at each page
     * position.
     */
    private BookingPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_booking_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(dataHolder.itinerary.name);
        pager = findViewById(R.id.pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Makes onPrepareOptionsMenu run again, so the edit item's visibility matches the
            // newly selected booking.
            @Override public void onPageSelected(int position) { invalidateOptionsMenu(); }
        });
        // The pager has no adapter before this call, so it must come before setCurrentItem;
        // without a "position" extra the first page opens.
        showBookings();
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    private void showBookings() {
        // Builds a new adapter from dataHolder each time, so the holder must already hold the
        // itinerary to show.
        adapter = new BookingPagerAdapter(getFragmentManager(), this);
        adapter.setDataHolder(dataHolder);
        pager.setAdapter(adapter);
    }

    private BookingSummary currentBooking() {
        // The current page index is read from the adapter's summaries, so showBookings must have
        // run first.
        return adapter.summaries.get(pager.getCurrentItem());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_booking_detail, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Equals is called on the literal, so a booking with a null type hides the item rather
        // than failing.
        menu.findItem(R.id.edit_booking).setVisible("otherBooking".equals(currentBooking().type));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit_booking) {
            DialogFragment df = new AddNewBookingFragment();
            Bundle args = new Bundle();
            args.putSerializable("data_holder", dataHolder);
            // The id tells the dialog which booking to edit; the whole holder goes with it.
            args.putString("booking_id", currentBooking().id);
            df.setArguments(args);
            df.show(getFragmentManager(), null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The itinerary screen below follows the reload too.
     */
    @Override
    protected void onItinerariesLoaded(ArrayList<Itinerary> itineraries) {
        // HostActivity passes null when the request failed, so in that case nothing is posted and
        // the pages stay as they are.
        if (itineraries != null) {
            EventBus.getDefault().post(new ItineraryUpdatedEvent(
                    DensityUtils.find(itineraries, Itinerary.itineraryByKey(dataHolder.itinerary.key)).second));
        }
    }

    /**
     * Shows the reloaded bookings, staying on the one shown before, wherever it moved.
     */
    @SuppressWarnings("unused")
    public void onEvent(ItineraryUpdatedEvent event) {
        if (event.itinerary != null) {
            // Captured before the holder and adapter change, because currentBooking reads the old
            // adapter.
            String shownId = currentBooking().id;
            // Set before showBookings, since the new adapter reads the itinerary from dataHolder.
            dataHolder.itinerary = event.itinerary;
            showBookings();
            // If the shown booking moved from page 3 to page 4, the pager opens 4; a negative
            // index when it is gone is clamped to the first page.
            pager.setCurrentItem(Math.max(0, DensityUtils.find(adapter.summaries, summary -> summary.id.equals(shownId)).first));
        }
    }
}
