/*
 * Shows Guide items as GuideRowView rows, reusing a recycled row when one is given. Automatic
 * notification stays off, so callers refresh explicitly.
 */
package com.evvetia.axus.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evvetia.axus.models.Guide;
import com.evvetia.axus.views.GuideRowView;
import com.evvetia.axus.views.GuideRowViewFactory;

public class GuideListAdapter extends ArrayAdapter<Guide> {
    public GuideListAdapter(Context context) {
        super(context,0);
        setNotifyOnChange(false);
    }

    private View getGuideView(int position, View convertView, ViewGroup parent){
        // A recycled view must be a GuideRowView from this adapter, or the cast throws
        // ClassCastException.
        GuideRowView guideView = (GuideRowView) convertView;
        if (guideView == null) {
            guideView = GuideRowViewFactory.build(getContext());
        }

        guideView.setData(getItem(position));

        return guideView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getGuideView(position, convertView, parent);
    }

    @Override
    public void notifyDataSetChanged() {
        // ArrayAdapter turns notify-on-change back on here, so it is switched off again.
        super.notifyDataSetChanged();
        setNotifyOnChange(false);
    }
}
