/*
 * Inflates the guide row layout without a parent and casts its root view to GuideRowView.
 */
package com.evvetia.axus.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.evvetia.gsp.R;

public class GuideRowViewFactory {
    public static GuideRowView build(Context context) {
        return (GuideRowView) LayoutInflater.from(context).inflate(R.layout.view_guide_row, null);
    }
}
