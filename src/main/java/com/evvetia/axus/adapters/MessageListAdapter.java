/*
 * Lists messages ordered by posting time, each paired with a left indent. setMessages copies the
 * organization, sorts the given list in place, and rebuilds the items together with a parallel
 * indents list, so indents.get(position) belongs to getItem(position). Rows are drawn by
 * MessageRowView, and none can be selected or clicked.
 */
package com.evvetia.axus.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evvetia.axus.models.Message;
import com.evvetia.axus.models.Organization;
import com.evvetia.axus.models.utils.CommonDataHolder;
import com.evvetia.axus.utils.DensityUtils;
import com.evvetia.axus.views.MessageRowView;
import com.evvetia.axus.views.MessageRowViewFactory;

import org.apache.commons.lang3.SerializationUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MessageListAdapter extends ArrayAdapter {
    private Organization organization;

    /**
     * Has the same length and order as the adapter items; only setMessages fills it.
     */
    private ArrayList<Integer> indents = new ArrayList<>();

    public MessageListAdapter(Context context) {
        super(context, 0);
        setNotifyOnChange(false);
    }

    private View getMessageView(int position, View convertView, ViewGroup parent) {
        MessageRowView messageRowView;
        if (convertView == null) {
            messageRowView = MessageRowViewFactory.build(getContext());
        } else { messageRowView = (MessageRowView) convertView; }

        // Only freshly built rows check dark mode. The accent is written into this adapter's copy
        // of the Organization.
        if (convertView == null && CommonDataHolder.isDarkMode(messageRowView)) {
            organization.accentColor = "#FFFFFF";
        }

        messageRowView.setData((Message) getItem(position), indents.get(position));

        return messageRowView;
    }

    public void setMessages(Organization organization, ArrayList<Message> messages) {
        this.organization = SerializationUtils.clone(organization);

        // Sorting changes the caller's list, not a copy.
        Collections.sort(messages, Message.COMPARATOR_BY_POSTED_AT);

        indents.clear();

        clear();

        Message lastMessage = null;
        // From the first change of author on, the indent is 20dp in pixels.
        int indent = 20;

        for ( Message message : messages ) {
            // StringUtils.equals is null-safe, so two null author names count as the same author.
            // Authors A, A, B, A give indents 20, 20, d, d, where d is dpToPx(20).
            if ( lastMessage != null && !org.apache.commons.lang3.StringUtils.equals(message.authorName, lastMessage.authorName) ) {
                indent = DensityUtils.dpToPx(20);
            }

            indents.add(indent);
            add(message);

            lastMessage = message;
        }
    }

    /**
     * No row is enabled, so taps and selection do nothing on messages.
     */
    @Override public boolean isEnabled(int position) { return false; }

    @Override public View getView(int position, View convertView, ViewGroup parent) { return getMessageView(position, convertView, parent); }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        setNotifyOnChange(false);
    }
}
