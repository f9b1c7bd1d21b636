/*
 * Base for fragments whose data lives in a CommonDataHolder: onCreate takes the holder from the
 * arguments or, after recreation, from saved state, and onSaveInstanceState writes it back.
 * onActivityCreated then loads existing data or requests a refresh, and both pull-to-refresh
 * containers trigger an animated refresh.
 */
package com.evvetia.axus.fragments;

import android.os.Bundle;

import com.evvetia.axus.models.utils.CommonDataHolder;

public abstract class BaseDataFragment extends BaseFragment {
    protected CommonDataHolder dataHolder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super runs first so the swipe containers are looked up, and setUp has run, before
        // listeners are attached and loading starts.
        super.onActivityCreated(savedInstanceState);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(() -> refresh(true));
        }
        if (emptySwipeRefresh != null) {
            emptySwipeRefresh.setOnRefreshListener(() -> refresh(true));
        }
        // On first display, refresh is called with animateRefresh false when hasData reports
        // nothing to show.
        if (hasData()) {
            loadData(savedInstanceState);
        } else {
            refresh(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataHolder = (CommonDataHolder) getArguments().getSerializable("data_holder");
        // A saved holder replaces the argument copy, so state kept before recreation survives it.
        if (savedInstanceState != null) {
            dataHolder = (CommonDataHolder) savedInstanceState.getSerializable("data_holder");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data_holder", dataHolder);
    }

    protected abstract void refresh(boolean animateRefresh);

    protected abstract void loadData(Bundle savedInstanceState);

    protected abstract boolean hasData();
}
