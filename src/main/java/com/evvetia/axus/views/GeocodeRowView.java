/*
 * Binds a checkable place row to its adapter item and keeps the item's selected flag in step with
 * the check box.
 */
package com.evvetia.axus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.evvetia.axus.adapters.GeocodeAdapter;
import com.evvetia.gsp.R;

/**
 * A place to pick: ticking it selects its item.
 */
public class GeocodeRowView extends LinearLayout {
    public GeocodeRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(GeocodeAdapter.GeocodeItem item) {
        CheckBox box = findViewById(R.id.geocode_item);
        // Dropped first so that setChecked below cannot fire the listener of the item a reused row
        // showed before.
        box.setOnCheckedChangeListener(null);
        box.setText(item.text);
        box.setChecked(item.selected);
        box.setOnCheckedChangeListener((view, checked) -> item.selected = checked);
    }
}
