/*
 * Builds the tabs of an itinerary screen and the fragment behind each one. The constructor fixes
 * the tab list: itinerary, documents, guides only when the itinerary allows them, then messages.
 * Each tab's label comes from CommonDataHolder.checkEmptyLabel, given a string resource and the
 * itinerary's own label. getItem switches on the tab's type code rather than its position and
 * passes the shared dataHolder to the fragment in its arguments.
 */
package com.evvetia.axus.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import com.evvetia.axus.fragments.DocumentsFragment;
import com.evvetia.axus.fragments.GuidesFragment;
import com.evvetia.axus.fragments.ItineraryFragment;
import com.evvetia.axus.fragments.MessagesFragment;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.gsp.R;

import java.util.ArrayList;

public class ItineraryPagerAdapter extends androidx.legacy.app.FragmentPagerAdapter {
    /**
     * Type codes are 0 itinerary, 1 documents, 2 guides and 3 messages, as the is…Tab methods
     * test.
     */
    public static class TabItem {
        public final String label;
        public final int iconRes;

        public final int type;

        public TabItem(String label, int iconRes, int type) {
            this.label = label;
            this.iconRes = iconRes;
            this.type = type;
        }

        public boolean isDocumentsTab() {
            return this.type == 1;
        }

        public boolean isGuidesTab() {
            return this.type == 2;
        }

        public boolean isItineraryTab() {
            return this.type == 0;
        }

        public boolean isMessagesTab() {
            return this.type == 3;
        }
    }

    private final CommonDataHolder dataHolder;

    public ArrayList<TabItem> tabs = new ArrayList<>();

    public ItineraryPagerAdapter(FragmentManager fm, Context context, CommonDataHolder dataHolder) {
        super(fm);

        this.dataHolder = dataHolder;

        String itineraryLabel = CommonDataHolder.checkEmptyLabel(context.getResources().getString(R.string.itinerary), dataHolder.itinerary.labelItinerary);
        String documentLabel = CommonDataHolder.checkEmptyLabel(context.getResources().getString(R.string.documents), dataHolder.itinerary.labelDocuments);
        String guideLabel = CommonDataHolder.checkEmptyLabel(context.getResources().getString(R.string.activity_label_guide), dataHolder.itinerary.labelGuides);
        String messageLabel = CommonDataHolder.checkEmptyLabel(context.getResources().getString(R.string.messages), dataHolder.itinerary.labelMessages);

        tabs.add(new TabItem(itineraryLabel, R.drawable.booking_icon, 0));
        tabs.add(new TabItem(documentLabel, R.drawable.documents_icon, 1));
        // Skipping the guides tab shifts later positions: without it, messages is at position 2;
        // with it, at 3. This is why getItem reads the type instead of the position.
        if ( this.dataHolder.itinerary.canPresentGuides ) {
            tabs.add(new TabItem(guideLabel, R.drawable.guides_icon, 2));
        }
        tabs.add(new TabItem(messageLabel, R.drawable.messages_icon, 3));
    }

    @Override public int getCount() { return tabs.size(); }

    @Override
    public Fragment getItem(int position) {
        Fragment item;
        switch (tabs.get(position).type) {
            case 0:
                item = new ItineraryFragment();
                break;
            case 1:
                item = new DocumentsFragment();
                break;
            case 2:
                item = new GuidesFragment();
                break;
            case 3:
                item = new MessagesFragment();
                break;
            default:
                item = null;
                break;
        }

        // The constructor adds only codes 0 to 3, so this is reached only if the public tabs list
        // receives another type from outside.
        if (item == null) { throw new RuntimeException("Invalid position: " + position);
        } else {
            Bundle args = new Bundle();
            // Every tab fragment receives the same holder under the "data_holder" key.
            args.putSerializable("data_holder", dataHolder);

            item.setArguments(args);
        }

        return item;
    }
}
