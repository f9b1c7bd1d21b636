/*
 * Inflates the message row layout without a parent and casts its root view to MessageRowView.
 */
package com.evvetia.axus.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.evvetia.gsp.R;

public class MessageRowViewFactory {
    public static MessageRowView build(Context context) {
        return (MessageRowView) LayoutInflater.from(context).inflate(R.layout.view_message_row, null);
    }
}
