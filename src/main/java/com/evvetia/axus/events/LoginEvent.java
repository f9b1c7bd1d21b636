package com.evvetia.axus.events;

import com.evvetia.axus.models.Organization;

/**
 * The answer to a login: the organization of the access code, or none when the code was refused.
 */
public class LoginEvent extends BusEvent {
    public final String authCode;
    public final Organization organization;

    public LoginEvent(String authCode, Organization organization) {
        this.authCode = authCode;
        this.organization = organization;
    }

    public boolean isFailed() {
        return organization == null;
    }
}
