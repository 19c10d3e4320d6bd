// Stand-in for ExoPlayer: goes IDLE -> BUFFERING -> READY -> ENDED (or loops) over the media's length, drawing nothing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class ExoPlayer implements Player {
    /** Length used when the media's own length can't be read. */
    static final long DEFAULT_LENGTH_MS = 5000, BUFFERING_MS = 100;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private MediaItem mediaItem;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF, state = STATE_IDLE;

    ExoPlayer(Context context) { this.context = context; }

    public static class Builder {
        private final Context context;

        public Builder(Context context) { this.context = context; }

        public ExoPlayer build() { return new ExoPlayer(context); }
    }

    public void addListener(Listener listener) { listeners.add(listener); }

    public void setMediaItem(MediaItem item) { mediaItem = item; }

    /**
     * Passing false only clears the flag, so an end or loop that is already scheduled still fires,
     * whereas ExoPlayer would pause.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        boolean start = playWhenReady && !this.playWhenReady && state == STATE_READY;
        this.playWhenReady = playWhenReady;
        if (start) play();
    }

    public void setRepeatMode(int repeatMode) { this.repeatMode = repeatMode; }

    public void prepare() {
        if (mediaItem == null || state != STATE_IDLE) return;
        setState(STATE_BUFFERING);
        handler.postDelayed(() -> {
            setState(STATE_READY);
            if (playWhenReady) play();
        }, BUFFERING_MS);
    }

    private void play() {
        // Any repeat mode other than REPEAT_MODE_OFF reschedules after each full length, and no
        // playback position is tracked.
        handler.postDelayed(() -> {
            if (repeatMode == REPEAT_MODE_OFF) setState(STATE_ENDED);
            else play();
        }, length());
    }

    /** The length of local media (raw resource, file, content); streamed media gets the default. */
    private long length() {
        Uri uri = mediaItem.uri;
        if ("rawresource".equals(uri.getScheme())) uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + uri.getLastPathSegment());
        else if (uri.getScheme() == null || uri.getScheme().startsWith("http")) return DEFAULT_LENGTH_MS;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(context, uri);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d != null && Long.parseLong(d) > 0 ? Long.parseLong(d) : DEFAULT_LENGTH_MS;
        } catch (RuntimeException e) {
            return DEFAULT_LENGTH_MS;
        } finally {
            try { r.release(); } catch (Exception ignored) { }
        }
    }

    private void setState(int newState) {
        state = newState;
        handler.post(() -> { for (Listener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(playWhenReady, newState); });
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = STATE_IDLE;
    }
}
