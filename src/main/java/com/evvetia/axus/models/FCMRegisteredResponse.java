/*
 * Answer of device registration: the device token the server keeps.
 */
package com.evvetia.axus.models;

public class FCMRegisteredResponse {
    public String deviceToken;
}
