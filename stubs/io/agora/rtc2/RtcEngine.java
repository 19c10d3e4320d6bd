// Stand-in for the Agora RTC engine: a local channel session; a test makes a remote peer join or leave with peerJoined/peerLeft.
package io.agora.rtc2;

import android.os.Handler;
import android.os.Looper;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import java.util.Random;

public class RtcEngine {
    private static RtcEngine engine;
    private final RtcEngineConfig config;
    private String channel;
    private int uid, clientRole;
    private boolean videoEnabled, previewing, audioMuted, speakerphone, frontCamera = true;
    private String parameters;
    private VideoEncoderConfiguration encoderConfiguration;
    private VideoCanvas localCanvas, remoteCanvas;

    private RtcEngine(RtcEngineConfig config) { this.config = config; }

    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config.mContext == null || config.mAppId == null || config.mAppId.isEmpty()) throw new Exception("Invalid RtcEngineConfig: context and app id are required");
        if (engine == null) engine = new RtcEngine(config);
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null && engine.channel != null) engine.leaveChannel();
        engine = null;
    }

    public static String getSdkVersion() { return "4.0.0-standin"; }

    /**
     * Names only four codes; any other comes back as Error followed by the number, while Agora
     * describes many more.
     */
    public static String getErrorDescription(int error) {
        switch (error) {
            case 0: return "No error";
            case 2: return "Invalid argument";
            case 7: return "Not initialized";
            case 17: return "Already in a channel";
            default: return "Error " + error;
        }
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /**
     * Like the media calls below, this only stores its argument and returns 0; unlike Agora's
     * engine, no camera, microphone or network is touched.
     */
    public int setParameters(String parameters) { this.parameters = parameters; return 0; }

    public int enableVideo() { videoEnabled = true; return 0; }

    public int disableVideo() { videoEnabled = false; return 0; }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) { encoderConfiguration = configuration; return 0; }

    public int setupLocalVideo(VideoCanvas canvas) { localCanvas = canvas; return 0; }

    public int setupRemoteVideo(VideoCanvas canvas) { remoteCanvas = canvas; return 0; }

    public int setDefaultAudioRoutetoSpeakerphone(boolean speakerphone) { this.speakerphone = speakerphone; return 0; }

    public int setClientRole(int role) { clientRole = role; return 0; }

    public int startPreview() { previewing = true; return 0; }

    public int switchCamera() { frontCamera = !frontCamera; return 0; }

    public int muteLocalAudioStream(boolean muted) { audioMuted = muted; return 0; }

    /**
     * The token and the options are ignored, so any token joins; Agora checks the token when
     * joining.
     */
    public synchronized int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (channelId == null || channelId.isEmpty()) return -2;
        if (channel != null) return -17;
        channel = channelId;
        this.uid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        int joined = this.uid;
        post(() -> config.mEventHandler.onJoinChannelSuccess(channelId, joined, 0));
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) return 0;
        channel = null;
        post(() -> config.mEventHandler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    /** Test call: a remote user joins the channel this engine is in. */
    public static synchronized void peerJoined(int uid) {
        if (engine != null && engine.channel != null) post(() -> engine.config.mEventHandler.onUserJoined(uid, 0));
    }

    /** Test call: a remote user leaves (reason 0 = quit). */
    public static synchronized void peerLeft(int uid) {
        if (engine != null && engine.channel != null) post(() -> engine.config.mEventHandler.onUserOffline(uid, 0));
    }
}
