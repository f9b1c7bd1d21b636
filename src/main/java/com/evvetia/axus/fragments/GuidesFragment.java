/*
 * Reuses DocumentsFragment unchanged apart from its two hooks: a GuideListAdapter builds the rows,
 * and the itinerary's guides take the place of its supporting documents.
 */
package com.evvetia.axus.fragments;

import android.widget.ArrayAdapter;

import com.evvetia.axus.adapters.GuideListAdapter;
import com.evvetia.axus.models.Document;
import com.evvetia.axus.models.Itinerary;

import java.util.List;

/**
 * The itinerary's guides, listed and downloaded as documents are.
 */
public class GuidesFragment extends DocumentsFragment {
    @Override
    protected ArrayAdapter<? extends Document> createAdapter() {
        return new GuideListAdapter(getActivity());
    }

    @Override
    protected List<? extends Document> documentsOf(Itinerary itinerary) {
        return itinerary.guides;
    }
}
