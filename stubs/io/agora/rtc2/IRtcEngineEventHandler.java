// Stand-in for Agora's IRtcEngineEventHandler: the callbacks the app overrides.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    /**
     * Carries none of the call statistics fields of Agora's RtcStats.
     */
    public static class RtcStats {
    }

    public void onError(int err) {}

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onLeaveChannel(RtcStats stats) {}

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {}

    public void onUserJoined(int uid, int elapsed) {}

    public void onUserOffline(int uid, int reason) {}
}
