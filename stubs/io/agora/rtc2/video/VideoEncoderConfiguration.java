// Stand-in for Agora's VideoEncoderConfiguration.
package io.agora.rtc2.video;

public class VideoEncoderConfiguration {
    public static class VideoDimensions {
        public final int width, height;

        public VideoDimensions(int width, int height) { this.width = width; this.height = height; }
    }

    /**
     * Each enum holds one constant and VD_1920x1080 is the only size preset; Agora defines many.
     */
    public enum FRAME_RATE { FRAME_RATE_FPS_60 }

    public enum ORIENTATION_MODE { ORIENTATION_MODE_FIXED_PORTRAIT }

    public static final VideoDimensions VD_1920x1080 = new VideoDimensions(1920, 1080);

    public VideoDimensions dimensions;
    public FRAME_RATE frameRate;
    public int bitrate;
    public ORIENTATION_MODE orientationMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate, ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions; this.frameRate = frameRate; this.bitrate = bitrate; this.orientationMode = orientationMode;
    }
}
