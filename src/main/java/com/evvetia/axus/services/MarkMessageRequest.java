/*
 * Posts a read mark for one message of an itinerary to "mark_message_read", appended straight onto
 * apiUrl, so apiUrl must end with a slash.
 */
package com.evvetia.axus.services;

import com.evvetia.axus.models.GenericResponse;

import rx.Observable;

public class MarkMessageRequest {
    private final String apiUrl;

    public MarkMessageRequest(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /**
     * Marks the message, and the thread before it, read on the server.
     */
    public Observable<GenericResponse> markAsRead(String authCode, int messageId, int itineraryKey) {
        // Nothing is sent until the Observable is subscribed.
        return ApiRequest.post(apiUrl + "mark_message_read", GenericResponse.class, "authCode", authCode,
                "messageId", String.valueOf(messageId), "itineraryKey", String.valueOf(itineraryKey));
    }
}
