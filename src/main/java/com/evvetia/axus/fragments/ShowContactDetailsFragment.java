package com.evvetia.axus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evvetia.gsp.R;

import g.a.a.a.a_2;
import g.a.a.b.b_2;
import g.a.a.b.c_2;

import java.util.HashMap;

/**
 * Final subclass that supplies the layout and the view lookups for the advisor dialog.
 */
public final class ShowContactDetailsFragment extends AdvisorDetailsFragment implements a_2,
    g.a.a.b.a_2, b_2 {

    private final c_2 injector = new c_2();

    private View rootView;

    public ShowContactDetailsFragment() {
        new HashMap<>();
    }

    /**
     * Returns the view for the specified id, or null when no view has been created.
     *
     * @param id The ID of the view to return
     */
    @Override
    public <T extends View> T a(final int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void a(final g.a.a.b.a_2 useViewFinder) {
        Button contactAdvisorButton = (Button) useViewFinder.a(R.id.submit);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Order matters: c_2.a(injector) and injectViews run before super.onCreate, and the
        // returned value is passed back to c_2.a afterwards.
        final c_2 previousInjector = c_2.a(injector);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousInjector);
    }

    private void injectViews(final Bundle savedInstanceState) {
        c_2.a((b_2) this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        final ViewGroup container,
        final Bundle savedInstanceState) {
        // Uses the superclass view if there is one; otherwise inflates without attaching, because
        // the container attaches the returned view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView =
                inflater.inflate(
                    R.layout.fragment_show_contact_details,
                    container,
                    false);
        }
        return rootView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a() returns null once the view is gone.
        rootView = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after rootView is set, so lookups through a() can find views.
        injector.a((g.a.a.b.a_2) this);
    }
}
