/*
 * Fills a message row with author, posting time and body, and indents the whole row by the left
 * padding it is given.
 */
package com.evvetia.axus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvetia.axus.models.Message;
import com.evvetia.gsp.R;

public class MessageRowView extends LinearLayout {
    public MessageRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * indent is the left padding in pixels.
     */
    public void setData(Message message, int indent) {
        ((TextView) findViewById(R.id.message_author)).setText(message.authorName);
        ((TextView) findViewById(R.id.message_date)).setText(message.postedAt);
        ((TextView) findViewById(R.id.message_body)).setText(message.body);
        // Only the left side changes; top, right and bottom keep the layout's padding, and a
        // reused row takes the new indent.
        setPadding(indent, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }
}
