/*
 * Binds the parent dialog's views to the fragment_add_new_booking layout through the
 * androidannotations view-change notifier. onCreate installs this fragment's notifier and
 * registers itself as listener. onViewCreated then fires the notifier, and onViewChanged looks up
 * each view, attaches the cancel and submit handlers and calls populateFields. onDestroyView
 * clears every view reference so a later view is bound afresh.
 */
package com.evvetia.axus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvetia.gsp.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class AddNewBookingFragment extends AddBookingDialogFragment implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Keyed by class for getBean and putBean; putting the same class again replaces the earlier
     * bean.
     */
    private final Map<Class<?>, Object> injectedBeans = new HashMap<>();
    /**
     * Null before onCreateView and after onDestroyView, and internalFindViewById returns null in
     * those windows.
     */
    private View contentView;
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public AddNewBookingFragment() {
    }

    /**
     * Registers with whichever notifier is current, which onCreate has just set to this fragment's
     * binder.
     */
    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.contentView == null ? null : this.contentView.findViewById(id);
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
     * Every field is assigned before populateFields runs, because it reads them; the cancel and
     * submit buttons get handlers only if the layout contains them.
     */
    @Override
    public void onViewChanged(HasViews source) {
        this.activityNameField = source.internalFindViewById(R.id.activityName);
        this.dateField = source.internalFindViewById(R.id.date);
        this.timeField = source.internalFindViewById(R.id.time);
        this.notesField = source.internalFindViewById(R.id.notes);
        this.priceField = source.internalFindViewById(R.id.price);
        this.websiteField = source.internalFindViewById(R.id.website);
        this.submitButton = source.internalFindViewById(R.id.submit);
        this.cancelButton = source.internalFindViewById(R.id.cancel);
        this.titleView = source.internalFindViewById(R.id.addBooking);
        this.instructionView = source.internalFindViewById(R.id.title);
        this.daySortView = source.internalFindViewById(R.id.tvDaySort);
        this.sortingSpinner = source.internalFindViewById(R.id.sortingSpinner);
        this.daySortLayout = source.internalFindViewById(R.id.rlDaySort);

        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddNewBookingFragment.this.closeDialog();
                }
            });
        }

        if (this.submitButton != null) {
            this.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddNewBookingFragment.this.submitBooking();
                }
            });
        }

        this.populateFields();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only while registration and the parent onCreate
        // run, then the previous one is restored for other components.
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(this.binder);

        this.injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousBinder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is tried first; if it is null, the layout is inflated without
        // attaching, and the framework adds it.
        this.contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.fragment_add_new_booking, container, false);
        }

        return this.contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView = null;
        this.activityNameField = null;
        this.dateField = null;
        this.timeField = null;
        this.notesField = null;
        this.priceField = null;
        this.websiteField = null;
        this.submitButton = null;
        this.cancelButton = null;
        this.titleView = null;
        this.instructionView = null;
        this.daySortView = null;
        this.sortingSpinner = null;
        this.daySortLayout = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding is triggered only here, after onCreateView has set contentView, so the lookups
        // can find the views.
        this.binder.notifyViewChanged(this);
    }
}
