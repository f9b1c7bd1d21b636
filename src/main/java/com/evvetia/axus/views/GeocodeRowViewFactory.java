/*
 * Inflates the geocode row layout without a parent and casts its root view to GeocodeRowView.
 */
package com.evvetia.axus.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.evvetia.gsp.R;

public class GeocodeRowViewFactory {
    public static GeocodeRowView build(Context context) {
        return (GeocodeRowView) LayoutInflater.from(context).inflate(R.layout.view_geocode_row, null);
    }
}
