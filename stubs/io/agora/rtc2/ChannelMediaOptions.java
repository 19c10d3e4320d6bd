// Stand-in for Agora's ChannelMediaOptions.
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Boolean autoSubscribeAudio, autoSubscribeVideo, publishMicrophoneTrack, publishCameraTrack;
}
