// Stand-in for OneSignal's OSDeviceState: this install's push token and player id.
package com.onesignal;

public class OSDeviceState {
    private final String pushToken, userId;

    OSDeviceState(String pushToken, String userId) { this.pushToken = pushToken; this.userId = userId; }

    public String getPushToken() { return pushToken; }
    public String getUserId() { return userId; }
}
