package com.evvetia.axus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvetia.gsp.R;

/**
 * The page of a booking of a type without a page of its own: the HTML template in a WebView.
 */
public class DefaultBookingFragment extends BookingDetailFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_default_booking, container, false);
        webView = view.findViewById(R.id.webView);
        headerImage = view.findViewById(R.id.headerImage);
        return view;
    }
}
