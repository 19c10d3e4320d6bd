// Stand-in for ExoPlayer's Player: state and repeat constants and the listener.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1, STATE_BUFFERING = 2, STATE_READY = 3, STATE_ENDED = 4;
    int REPEAT_MODE_OFF = 0, REPEAT_MODE_ALL = 2;

    interface Listener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
    }
}
