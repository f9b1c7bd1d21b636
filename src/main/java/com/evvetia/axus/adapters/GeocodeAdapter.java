/*
 * Shows geocodes as selectable rows and narrows them with a case-insensitive substring filter.
 * setGeocodes wraps each Geocode in a GeocodeItem, keeps those in a master list and shows all of
 * them. The filter reads that master list and replaces the shown rows with the matches.
 * getCheckedItems also scans the master list, so selected items hidden by the current filter still
 * count. setGeocodes must run before filtering or getCheckedItems, because the master list is null
 * until then.
 */
package com.evvetia.axus.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.evvetia.axus.models.Geocode;
import com.evvetia.axus.views.GeocodeRowView;
import com.evvetia.axus.views.GeocodeRowViewFactory;

import java.util.ArrayList;
import java.util.List;

public class GeocodeAdapter extends ArrayAdapter<GeocodeAdapter.GeocodeItem> {
    /**
     * Inner class. text is copied from the geocode once, and selected is a mutable flag that
     * getCheckedItems reads.
     */
    public class GeocodeItem {
        public final Geocode geocode;
        public final String text;

        public boolean selected = false;

        public GeocodeItem(Geocode geocode) {
            this.geocode = geocode;
            this.text = geocode.text;
        }
    }

    private class GeocodeFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if(!(constraint == null || constraint.length() == 0)) {
                ArrayList<GeocodeItem> newItems = new ArrayList<>();
                for (GeocodeAdapter.GeocodeItem item : items) {
                    // Both sides are upper-cased, so "par" matches "Paris": "PARIS" contains
                    // "PAR".
                    if ( item.text.toUpperCase().contains(constraint.toString().toUpperCase())) {
                        newItems.add(item);
                    }
                }
                filterResults.values = newItems;
                filterResults.count = newItems.size();
            } else {
                // A null or empty constraint yields a new list holding every item.
                filterResults.values = new ArrayList<>(items);
                filterResults.count = items.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // When nothing matches, the rows are cleared and the list is invalidated.
            if (filterResults.count == 0) {
                clear();
                notifyDataSetInvalidated();
            } else {
                clear();
                // clear and addAll act on the adapter's own list, so they change the shown rows
                // but leave the master list intact.
                addAll((ArrayList<GeocodeItem>) filterResults.values);
                notifyDataSetChanged();
            }
        }
    }

    private ArrayList<GeocodeItem> items;
    private GeocodeFilter filter;

    public GeocodeAdapter(Context context) {
        super(context,0);
        setNotifyOnChange(false);
    }

    private View getGeocodeView(int position, View convertView, ViewGroup parent){
        GeocodeRowView geocodeView = (GeocodeRowView) convertView;
        if (geocodeView == null) {
            geocodeView = GeocodeRowViewFactory.build(getContext());
        }

        geocodeView.setData(getItem(position));

        return geocodeView;
    }

    public List<GeocodeItem> getCheckedItems() {
        ArrayList<GeocodeItem> checkedItems = new ArrayList<>();

        for (GeocodeItem item : items) {
            if ( item.selected ) { checkedItems.add(item); }
        }

        return checkedItems;
    }

    public void setGeocodes(ArrayList<Geocode> geocodes) {
        items = new ArrayList<>();
        for (Geocode g : geocodes) {
            items.add(new GeocodeItem(g));
        }
        clear();
        addAll(items);
        notifyDataSetChanged();
    }

    /**
     * One filter is created lazily and reused for every request.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new GeocodeFilter();
        }
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getGeocodeView(position, convertView, parent);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        setNotifyOnChange(false);
    }
}
