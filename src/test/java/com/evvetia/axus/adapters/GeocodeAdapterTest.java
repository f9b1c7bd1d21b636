/*
 * Tests GeocodeAdapter's filter on a place's text: a substring matches in any case, no match
 * leaves no rows, an empty constraint restores every row, and ticked places stay ticked across
 * filtering.
 */
package com.evvetia.axus.adapters;

import static org.junit.Assert.assertEquals;

import com.evvetia.axus.AppTestCase;
import com.evvetia.axus.models.Geocode;
import com.evvetia.gsp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class GeocodeAdapterTest extends AppTestCase {
    private static void filter(GeocodeAdapter adapter, String constraint) throws InterruptedException {
        // Filtering runs asynchronously and calls the listener when results are published, so the
        // wait polls a flag held in a one-element array, since a lambda can only capture
        // effectively final locals.
        boolean[] done = {false};
        adapter.getFilter().filter(constraint, count -> done[0] = true);
        waitFor(() -> done[0]);
    }

    @Test
    public void filterFindsSubstringsInAnyCaseClearsRowsOnNoMatchAndKeepsTicks() throws Exception {
        GeocodeAdapter adapter = new GeocodeAdapter(RuntimeEnvironment.getApplication());
        ArrayList<Geocode> places = new ArrayList<>();
        for (String text : new String[] {"Santa Village, Rovaniemi", "Old Town, Tallinn", "Harbour, Helsinki"}) {
            Geocode place = new Geocode();
            place.text = text;
            places.add(place);
        }
        adapter.setGeocodes(places);

        filter(adapter, "rovan");
        assertEquals(1, adapter.getCount());
        assertEquals("Santa Village, Rovaniemi", adapter.getItem(0).text);
        // Clicking the row's geocode_item view ticks that place.
        adapter.getView(0, null, null).findViewById(R.id.geocode_item).performClick();

        filter(adapter, "HELSINKI");
        assertEquals("Harbour, Helsinki", adapter.getItem(0).text);
        // The tick on Rovaniemi survives a filter that no longer shows it.
        assertEquals("Santa Village, Rovaniemi", adapter.getCheckedItems().get(0).text);
        filter(adapter, "Lisbon");
        assertEquals(0, adapter.getCount());
        filter(adapter, "");
        assertEquals(3, adapter.getCount());
        // After the empty constraint brings back all three rows, there is still exactly one tick,
        // neither lost nor duplicated.
        assertEquals(1, adapter.getCheckedItems().size());
    }
}
