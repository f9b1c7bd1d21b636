package com.evvetia.axus.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A guide shows as a document row does.
 */
public class GuideRowView extends DocumentRowView {
    public GuideRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
