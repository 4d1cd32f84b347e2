/*
 * Wraps one MediaPlayer for a single path, which must be prepared synchronously before play() has
 * any effect. A playing flag, kept apart from the player, guards play, pause and stop, so each
 * tells the listener only about a real change of state. stop and natural completion both report
 * through finish. destroy drops the listener before releasing, so later calls stay silent.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.Locale;

/**
 * Plays one audio file (or URL) once: prepare(), then play(); the listener hears the start and
 * the stop with its reason.
 */
public class AudioPlayer {

    private AudioPlayListener listener;
    private final String path;
    private MediaPlayer player;
    private boolean playing;

    public AudioPlayer(AudioPlayListener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    /**
     * "mm:ss" of a length in milliseconds, e.g. 65000 gives "01:05".
     */
    public static String formatLength(int millis) {
        // Rounds to the nearest second before splitting: 65499 ms gives "01:05", 65500 ms gives
        // "01:06", and negative input gives "00:00".
        int seconds = Math.max(0, Math.round(millis / 1000f));
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public String getPath() {
        return path;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void prepare() {
        // Any earlier player is released first, so prepare can be called again to reload. On
        // failure the player is left null and the exception message goes to the listener.
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.setOnCompletionListener(mp -> finish(ePlayAudioActionType.complete));
        } catch (IOException | RuntimeException e) {
            release();
            if (listener != null) {
                listener.onMessage(e.getMessage());
            }
        }
    }

    public void play() {
        if (player == null || playing) {
            return;
        }
        // After pause the same player is kept, so this resumes from where playback paused.
        player.start();
        playing = true;
        if (listener != null) {
            listener.onStart();
        }
    }

    public void pause() {
        if (player != null && playing) {
            player.pause();
            playing = false;
            if (listener != null) {
                listener.onStop(ePlayAudioActionType.pause);
            }
        }
    }

    public void stop() {
        if (player != null && playing) {
            player.stop();
            finish(ePlayAudioActionType.stop);
        }
    }

    /**
     * Clears the flag and reports why playback ended; the player itself is left for release or
     * destroy to free.
     */
    private void finish(ePlayAudioActionType type) {
        playing = false;
        if (listener != null) {
            listener.onStop(type);
        }
    }

    /**
     * Frees the player; nothing is reported any more.
     */
    public void destroy() {
        listener = null;
        release();
    }

    /**
     * Resets playing as well, so the flag never claims playback without a player.
     */
    private void release() {
        playing = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
