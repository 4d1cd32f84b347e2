/*
 * Wraps one MediaPlayer, prepared synchronously from a path, and a main-looper Handler that ticks
 * every 500 ms while playing to report the position. play posts the first tick, and reportProgress
 * reposts only while playing. Pause, stop and completion all go through onEnd, which cancels
 * pending ticks and then calls onPlayEnd and onPlayAudioAction. After release or a failed load,
 * player is null, so the controls do nothing and the getters return 0.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays, pauses and seeks one audio source, which can be swapped; reports each action and the
 * progress to its PlayAudioListener.
 */
public class PlayHelper {

    private static final int PROGRESS_INTERVAL_MS = 500;

    private final PlayAudioListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance lets removeCallbacks cancel exactly the tick that was posted.
     */
    private final Runnable progressTask = this::reportProgress;
    private MediaPlayer player;

    public PlayHelper(PlayAudioListener listener, String path) {
        this.listener = listener;
        setSource(path);
    }

    /**
     * Stops what plays and loads the new source, ready to play from its start.
     */
    public void setSource(String path) {
        // Stopping first gives the listener a stop event for the old source if it had played or
        // moved.
        stop();
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare blocks until the source is ready. On failure the player is released and left
            // null.
            player.prepare();
            player.setOnCompletionListener(mp -> onEnd(ePlayAudioActionType.complete));
        } catch (IOException | RuntimeException e) {
            release();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void play() {
        if (player == null || player.isPlaying()) {
            return;
        }
        player.start();
        listener.onPlayStart();
        listener.onPlayAudioAction(ePlayAudioActionType.play);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            onEnd(ePlayAudioActionType.pause);
        }
    }

    /**
     * Stops and goes back to the start.
     */
    public void stop() {
        // Only a playing or moved player reports a stop. A fresh or already rewound player gives
        // no event, so repeated stops do not repeat it.
        if (player != null && (player.isPlaying() || player.getCurrentPosition() > 0)) {
            if (player.isPlaying()) {
                player.pause();
            }
            player.seekTo(0);
            onEnd(ePlayAudioActionType.stop);
        }
    }

    /**
     * Moves to position (ms) of a source of the given duration; play starts playing from there.
     */
    public void seekTo(int position, int duration, boolean play) {
        if (player == null) {
            return;
        }
        // The position is clamped: -200 becomes 0, and 90000 with duration 60000 becomes 60000.
        player.seekTo(Math.max(0, Math.min(position, duration)));
        if (play) {
            // This has no effect if the player is already playing.
            play();
        }
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * Percent played, 0 to 100.
     */
    public int getProgress() {
        int duration = getDuration();
        // Integer percent; for example, 45000 ms of 60000 ms gives 75.
        return duration <= 0 ? 0 : getCurrentPosition() * 100 / duration;
    }

    private void onEnd(ePlayAudioActionType type) {
        // Ticks are cancelled before the listener is notified, so no progress report follows an
        // end.
        handler.removeCallbacks(progressTask);
        listener.onPlayEnd(type);
        listener.onPlayAudioAction(type);
    }

    private void reportProgress() {
        if (isPlaying()) {
            listener.onProgress(AudioPlayer.formatLength(getCurrentPosition()));
            handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
        }
    }

    public void release() {
        // Removing the tick first keeps reportProgress from running after the player is gone.
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
