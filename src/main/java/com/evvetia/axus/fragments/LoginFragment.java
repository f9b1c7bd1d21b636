/*
 * Reads the access code, rejects a blank one, and asks the host activity to authenticate with it;
 * the answer comes back as a LoginEvent. Only a failed login is handled here, by showing an error;
 * a success is left to HostActivity.onEvent, which remembers the code.
 */
package com.evvetia.axus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvetia.axus.activities.HostActivity;
import com.evvetia.axus.events.LoginEvent;
import com.evvetia.gsp.R;

/**
 * The access code from the travel agency, and the login with it.
 */
public class LoginFragment extends BaseFragment {
    private EditText accessCode;
    private TextView error;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    protected void setUp() {
        accessCode = getView().findViewById(R.id.access_code);
        error = getView().findViewById(R.id.login_error);
        getView().findViewById(R.id.login).setOnClickListener(view -> login());
    }

    private void login() {
        // Trimming makes a code of only spaces count as empty and keeps surrounding spaces out of
        // the request.
        String code = accessCode.getText().toString().trim();
        if (code.isEmpty()) {
            showError(R.string.enter_access_code);
        } else {
            // Hides an earlier error before the new attempt.
            error.setVisibility(View.GONE);
            ((HostActivity) getActivity()).authenticate(code);
        }
    }

    private void showError(int message) {
        error.setText(message);
        error.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unused")
    public void onEvent(LoginEvent event) {
        // A failure has no organization, either because the server refused the code or because the
        // request itself failed.
        if (event.isFailed()) {
            showError(R.string.login_failed);
        }
    }
}
