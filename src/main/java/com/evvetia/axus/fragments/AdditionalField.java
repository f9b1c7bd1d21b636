package com.evvetia.axus.fragments;

/**
 * A labelled row for BookingViewHelper.addTables: the content view gets viewId, and labelResId is
 * the label when the agency gives none.
 */
public class AdditionalField {
    private final int labelResId;
    private final int viewId;
    private final String value;
    private final boolean isHtml;
    private final String label;

    public AdditionalField(int labelResId, int viewId, String value, boolean isHtml, String label) {
        this.labelResId = labelResId;
        this.viewId = viewId;
        this.value = value;
        this.isHtml = isHtml;
        this.label = label;
    }

    public int getLabelResId() { return labelResId; }

    public int getViewId() { return viewId; }

    public String getValue() { return value; }

    public boolean isHtml() { return isHtml; }

    public String getLabel() { return label; }
}
