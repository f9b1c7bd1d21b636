/*
 * Inflates the tab item layout without a parent and casts its root view to TabItemView; the method
 * is named create.
 */
package com.evvetia.axus.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.evvetia.gsp.R;

public class TabItemViewFactory {
    public static TabItemView create(Context context) {
        return (TabItemView) LayoutInflater.from(context).inflate(R.layout.view_tab_item, null);
    }
}
