/*
 * Static access to the traveller's login in the app preferences: authenticate stores the access
 * code, isAuthenticated checks for it, getAuthCode reads it, setGCM stores the push token, and
 * invalidate removes both.
 */
package com.evvetia.axus.models;

import com.evvetia.axus.Application;

/**
 * The signed-in traveller: the access code and the push device token, kept in the preferences.
 */
public class User {
    private static final String AUTH_CODE = "auth_code";
    private static final String GCM = "gcm_device_token";

    /**
     * Only checks that a code is stored, not whether the server still accepts it.
     */
    public static boolean isAuthenticated() {
        return Application.getInstance().hasPreference(AUTH_CODE);
    }

    public static String getAuthCode() {
        return Application.getInstance().getPreference(AUTH_CODE);
    }

    public static void authenticate(String authCode) {
        Application.getInstance().putPreference(AUTH_CODE, authCode);
    }

    public static void invalidate() {
        Application.getInstance().removePreference(AUTH_CODE);
        Application.getInstance().removePreference(GCM);
    }

    public static void setGCM(String deviceToken) {
        Application.getInstance().putPreference(GCM, deviceToken);
    }
}
