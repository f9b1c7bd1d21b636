/*
 * Each check reads an EditText's trimmed text, then sets or clears that field's error through
 * check and returns whether the text passed. Callers can run several checks and combine the
 * results.
 */
package com.evvetia.axus.views.validation;

import android.util.Patterns;
import android.widget.EditText;

import com.evvetia.gsp.R;

import org.joda.time.format.DateTimeFormat;

/**
 * Checks a form field and shows the field's error when it fails.
 */
public class FormFieldValidator {
    /**
     * A null error clears any message left by an earlier failed check.
     */
    private static boolean check(EditText field, boolean valid, int errorRes) {
        field.setError(valid ? null : field.getContext().getString(errorRes));
        return valid;
    }

    public static boolean validateRequired(EditText field) {
        // Trimming makes a field holding only spaces count as empty.
        return check(field, field.getText().toString().trim().length() > 0, R.string.error_required);
    }

    /**
     * A "yyyy-MM-dd" date; an empty field passes unless required.
     */
    public static boolean validateDate(EditText field, boolean required) {
        String text = field.getText().toString().trim();
        if (text.isEmpty()) {
            // Empty text is not parsed: it passes when the field is optional and shows the
            // required error otherwise.
            return check(field, !required, R.string.error_required);
        }
        boolean valid = true;
        try {
            // An impossible value such as month 13 throws a subtype of IllegalArgumentException,
            // which fails the check.
            DateTimeFormat.forPattern("yyyy-MM-dd").parseLocalDate(text);
        } catch (IllegalArgumentException e) {
            valid = false;
        }
        return check(field, valid, R.string.error_date);
    }

    /**
     * An optional web address.
     */
    public static boolean validateUrl(EditText field) {
        String text = field.getText().toString().trim();
        // An empty field passes; otherwise the whole text must match the web address pattern, so
        // "not a web address", with its spaces, fails.
        return check(field, text.isEmpty() || Patterns.WEB_URL.matcher(text).matches(), R.string.error_url);
    }
}
