/*
 * Inflates the document row layout without a parent and casts its root view to DocumentRowView.
 */
package com.evvetia.axus.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.evvetia.gsp.R;

public class DocumentRowViewFactory {
    public static DocumentRowView build(Context context) {
        return (DocumentRowView) LayoutInflater.from(context).inflate(R.layout.view_document_row, null);
    }
}
