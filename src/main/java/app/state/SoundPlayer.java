/*
 * Plays short game feedback tones through one shared ToneGenerator on the music stream. Each
 * public method maps an event to a fixed tone and duration.
 */
package app.state;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Game sound effects, played as system tones on the music stream.
 */
public abstract class SoundPlayer {
    /**
     * Created on the first tone and reused after that. stop does nothing before then.
     */
    private static ToneGenerator tones;

    private static void tone(int tone, int durationMs) {
        if (tones == null) {
            // Volume 80 on ToneGenerator's 0–100 scale.
            tones = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        // Durations are in milliseconds, for example 100 for the tick and 800 for win or lose.
        tones.startTone(tone, durationMs);
    }

    public static void stop() {
        if (tones != null) {
            tones.stopTone();
        }
    }

    public static void playTick(Context context) {
        tone(ToneGenerator.TONE_PROP_BEEP, 100);
    }

    public static void playCorrect(Context context) {
        tone(ToneGenerator.TONE_PROP_ACK, 300);
    }

    public static void playWrong(Context context) {
        tone(ToneGenerator.TONE_PROP_NACK, 300);
    }

    public static void playWinSound(Context context) {
        tone(ToneGenerator.TONE_CDMA_CONFIRM, 800);
    }

    public static void playLoseSound(Context context) {
        tone(ToneGenerator.TONE_SUP_ERROR, 800);
    }

    /** Purchase or reward sound. */
    public static void playSound(Context context) {
        tone(ToneGenerator.TONE_PROP_PROMPT, 500);
    }
}
