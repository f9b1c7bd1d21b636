/*
 * Shows Document items as DocumentRowView rows, reusing a recycled row when one is passed in and
 * building one otherwise. Automatic notification stays off, so callers refresh explicitly.
 */
package com.evvetia.axus.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evvetia.axus.models.Document;
import com.evvetia.axus.views.DocumentRowView;
import com.evvetia.axus.views.DocumentRowViewFactory;

public class DocumentListAdapter extends ArrayAdapter<Document> {
    public DocumentListAdapter(Context context) {
        super(context,0);
        setNotifyOnChange(false);
    }

    private View getDocumentView(int position, View convertView, ViewGroup parent){
        // A recycled view is assumed to be a DocumentRowView from this adapter; any other view
        // makes the cast throw.
        DocumentRowView documentView = (DocumentRowView) convertView;
        if (documentView == null) {
            documentView = DocumentRowViewFactory.build(getContext());
        }

        documentView.setData(getItem(position));

        return documentView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getDocumentView(position, convertView, parent);
    }

    @Override
    public void notifyDataSetChanged() {
        // Turns notify-on-change off again, because ArrayAdapter.notifyDataSetChanged sets it back
        // to true.
        super.notifyDataSetChanged();
        setNotifyOnChange(false);
    }
}
