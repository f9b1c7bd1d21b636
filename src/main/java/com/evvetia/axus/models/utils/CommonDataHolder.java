/*
 * Carries the login and the loaded trips between screens as one Serializable object. A holder made
 * from a LoginEvent has only the code and the organisation. from(other) copies all six fields by
 * reference. The static helpers prefer agency labels over app defaults, detect night mode and find
 * an itinerary's newest message.
 */
package com.evvetia.axus.models.utils;

import android.content.res.Configuration;
import android.view.View;

import com.evvetia.axus.events.LoginEvent;
import com.evvetia.axus.models.Itinerary;
import com.evvetia.axus.models.Message;
import com.evvetia.axus.models.Organization;
import com.evvetia.axus.models.PastItinerary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * What the screens hand each other under "data_holder": the login and what has been loaded since.
 */
public class CommonDataHolder implements Serializable {
    public String authCode;
    public Organization organization;
    public ArrayList<Itinerary> itineraries;
    public Itinerary itinerary;
    public ArrayList<PastItinerary> pastItineraries;
    public PastItinerary pastItinerary;

    public static CommonDataHolder from(LoginEvent event) {
        CommonDataHolder holder = new CommonDataHolder();
        holder.authCode = event.authCode;
        holder.organization = event.organization;
        return holder;
    }

    /**
     * A shallow copy: a change made inside a shared list shows through both holders, but replacing
     * a field affects only one.
     */
    public static CommonDataHolder from(CommonDataHolder other) {
        CommonDataHolder holder = new CommonDataHolder();
        holder.authCode = other.authCode;
        holder.organization = other.organization;
        holder.itineraries = other.itineraries;
        holder.itinerary = other.itinerary;
        holder.pastItineraries = other.pastItineraries;
        holder.pastItinerary = other.pastItinerary;
        return holder;
    }

    /**
     * The agency's label when it has one, else the app's default.
     */
    public static String checkEmptyLabel(String defaultLabel, String label) {
        return isAbsent(label) ? defaultLabel : label;
    }

    /**
     * Whitespace-only text counts as absent, so a label of "  " falls back to the default.
     */
    public static boolean isAbsent(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isDarkMode(View view) {
        int nightMode = view.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static Message getLastMessageFromItinerary(Itinerary itinerary) {
        // Newest by postedAt text; Collections.max throws NoSuchElementException when messages is
        // empty.
        return Collections.max(itinerary.messages, Message.COMPARATOR_BY_POSTED_AT);
    }
}
