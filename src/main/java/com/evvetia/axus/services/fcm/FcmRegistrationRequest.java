package com.evvetia.axus.services.fcm;

import com.evvetia.axus.Application;
import com.evvetia.axus.models.FCMRegisteredResponse;
import com.evvetia.axus.services.ApiRequest;
import com.evvetia.gsp.R;

import rx.Observable;

/**
 * Registers this device's push token with the API server, which answers the device token it keeps.
 * deviceId is the context's device id (Context.getDeviceId).
 */
public class FcmRegistrationRequest {
    private final boolean autoInitEnabled;
    private final String projectId;
    private final int deviceId;
    private final String packageName;

    public FcmRegistrationRequest(boolean autoInitEnabled, String projectId, int deviceId, String packageName) {
        this.autoInitEnabled = autoInitEnabled;
        this.projectId = projectId;
        this.deviceId = deviceId;
        this.packageName = packageName;
    }

    public Observable<FCMRegisteredResponse> register(String token) {
        return ApiRequest.post(Application.getInstance().getString(R.string.api_url) + "register_device",
                FCMRegisteredResponse.class, "token", token, "autoInitEnabled", String.valueOf(autoInitEnabled),
                "projectId", projectId, "deviceId", String.valueOf(deviceId), "packageName", packageName);
    }
}
