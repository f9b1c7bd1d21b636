/*
 * Shows a document's name in a row. The row must come from its layout first, since setData finds
 * the label among its children on each call.
 */
package com.evvetia.axus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvetia.axus.models.Document;
import com.evvetia.gsp.R;

public class DocumentRowView extends LinearLayout {
    public DocumentRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Document document) {
        ((TextView) findViewById(R.id.document_name)).setText(document.name());
    }
}
