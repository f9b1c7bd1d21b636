/*
 * Inflates the date header layout without a parent and casts its root view to DateHeaderView.
 */
package com.evvetia.axus.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.evvetia.gsp.R;

public class DateHeaderViewFactory {
    public static DateHeaderView build(Context context) {
        return (DateHeaderView) LayoutInflater.from(context).inflate(R.layout.view_date_header, null);
    }
}
