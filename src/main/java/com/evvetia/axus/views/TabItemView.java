/*
 * Binds one tab's label text and colours, its icon and an unread badge, from values the caller
 * passes in.
 */
package com.evvetia.axus.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvetia.gsp.R;

/**
 * A tab of the itinerary screen: icon, label and, on the messages tab, the unread count.
 */
public class TabItemView extends LinearLayout {
    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(ColorStateList colors, String label, int iconRes, int unread, boolean isMessagesTab) {
        TextView labelView = findViewById(R.id.tab_label);
        labelView.setText(label);
        // A colour state list, so the label colour follows the tab's states, such as selected.
        labelView.setTextColor(colors);
        ((ImageView) findViewById(R.id.tab_icon)).setImageResource(iconRes);
        TextView badge = findViewById(R.id.tab_badge);
        badge.setText(String.valueOf(unread));
        // The count is always written, but the badge shows only on the messages tab with at least
        // one unread: 3 shows "3", while 0 hides it, as does any other tab.
        badge.setVisibility(isMessagesTab && unread > 0 ? View.VISIBLE : View.GONE);
    }
}
