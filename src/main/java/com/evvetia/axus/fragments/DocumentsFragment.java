/*
 * Lists documents from the itinerary in an ArrayAdapter and hands a tapped one to
 * ItineraryDetailActivity.download. createAdapter and documentsOf are the two hooks a subclass
 * overrides to list another kind of document with another adapter, as GuidesFragment does. show
 * fills the adapter that setUp creates, so setUp must run first.
 */
package com.evvetia.axus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvetia.axus.activities.ItineraryDetailActivity;
import com.evvetia.axus.adapters.DocumentListAdapter;
import com.evvetia.axus.models.Document;
import com.evvetia.axus.models.Itinerary;
import com.evvetia.gsp.R;

import java.util.List;

/**
 * The itinerary's supporting documents; a tap downloads one again.
 */
public class DocumentsFragment extends ItineraryTabFragment {
    protected ArrayAdapter<Document> adapter;

    protected ArrayAdapter<? extends Document> createAdapter() {
        return new DocumentListAdapter(getActivity());
    }

    protected List<? extends Document> documentsOf(Itinerary itinerary) {
        return itinerary.supportingDocuments;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_past_itinerary_list, container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void setUp() {
        // The unchecked cast lets subclasses return adapters of Document subtypes while this field
        // stays ArrayAdapter<Document>.
        adapter = (ArrayAdapter<Document>) createAdapter();
        ListView listView = getView().findViewById(R.id.list);
        listView.setAdapter(adapter);
        // This list has no header views, so the click position indexes the adapter directly.
        listView.setOnItemClickListener((parent, view, position, id) ->
                ((ItineraryDetailActivity) getActivity()).download(adapter.getItem(position), true));
    }

    @Override
    protected void show(Itinerary itinerary) {
        // Clearing before addAll means the rows are replaced on each reload rather than appended.
        adapter.clear();
        adapter.addAll(documentsOf(itinerary));
        adapter.notifyDataSetChanged();
    }
}
