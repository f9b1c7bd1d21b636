package com.evvetia.axus.services;

import com.evvetia.axus.models.CreateBookingResponse;

import rx.Observable;

public class BookingSubmitRequest {
    private final String apiUrl;
    private final boolean editMode;

    public BookingSubmitRequest(String apiUrl, boolean editMode) {
        this.apiUrl = apiUrl;
        this.editMode = editMode;
    }

    /**
     * Adds an other-booking to the itinerary or, in edit mode, changes bookingId and moves it to
     * position sort (1-based) of its day.
     */
    public Observable<CreateBookingResponse> submit(String authCode, String title, String date, String time,
            String website, String notes, int itineraryKey, String bookingId, String sort) {
        return ApiRequest.post(apiUrl + "booking", CreateBookingResponse.class, "authCode", authCode,
                "title", title, "date", date, "time", time, "website", website, "notes", notes,
                "itineraryKey", String.valueOf(itineraryKey),
                "bookingId", editMode ? bookingId : null, "sort", editMode ? sort : null);
    }
}
