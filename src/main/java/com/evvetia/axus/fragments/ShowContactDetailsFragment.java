package com.evvetia.axus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evvetia.gsp.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Final subclass that supplies the layout and the view lookups for the advisor dialog.
 */
public final class ShowContactDetailsFragment extends AdvisorDetailsFragment implements BeanHolder,
    HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private View rootView;
    private final Map<Class<?>, Object> injectedBeans;

    public ShowContactDetailsFragment() {
        injectedBeans = new HashMap<>();
    }

    /**
     * Returns the view for the specified id, or null when no view has been created.
     *
     * @param id The ID of the view to return
     */
    @Override
    public <T extends View> T internalFindViewById(final int id) {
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
    public void onViewChanged(final HasViews hasViews) {
        Button contactAdvisorButton = hasViews.internalFindViewById(R.id.submit);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        return (T) injectedBeans.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        injectedBeans.put(key, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Order matters: replaceNotifier(injector) and injectViews run before super.onCreate, and the
        // returned value is passed back to replaceNotifier afterwards.
        final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    private void injectViews(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // Cleared so that internalFindViewById() returns null once the view is gone.
        rootView = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after rootView is set, so lookups through internalFindViewById() can find views.
        injector.notifyViewChanged(this);
    }
}
