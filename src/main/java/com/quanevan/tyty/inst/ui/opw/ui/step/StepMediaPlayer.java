/*
 * Wraps at most one Android MediaPlayer at a time. play builds a new player, prepares it
 * asynchronously, seeks and starts once it is prepared, and then runs a main-thread task that
 * reports the position to the listener every progressInterval ms while it plays. Completion
 * cancels that task and tells the listener. stop releases the player, and release also drops the
 * listener.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * The media player the steps of a lesson screen share: plays one address at a time and reports
 * its position every progress interval while it plays, and its end.
 */
public class StepMediaPlayer {

    public interface Listener {
        void onProgress(int positionMs, int durationMs);

        void onCompletion();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    /**
     * Defaults to 500 ms; a change takes effect from the task's next repost.
     */
    private int progressInterval = 500;
    private Listener listener;
    /**
     * The task reposts itself only while the player is playing, so after a pause, stop or end it
     * dies out on its own.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (listener != null) {
                    listener.onProgress(player.getCurrentPosition(), player.getDuration());
                }
                handler.postDelayed(this, progressInterval);
            }
        }
    };

    public StepMediaPlayer(Context context) {
        this.context = context;
    }

    public void setProgressInterval(int intervalMs) {
        this.progressInterval = intervalMs;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Plays the address from startMs; a previous address stops first. */
    public void play(String url, int startMs) {
        // Releasing the previous player first makes sure two addresses never play at once, and a
        // null address leaves everything stopped.
        stop();
        if (url == null) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.setOnPreparedListener(mp -> {
                // Seeks only for a positive start, so 0 starts from the beginning.
                if (startMs > 0) {
                    mp.seekTo(startMs);
                }
                mp.start();
                // Progress reports begin only once the player has been prepared and started.
                handler.post(progressTask);
            });
            player.setOnCompletionListener(mp -> {
                handler.removeCallbacks(progressTask);
                if (listener != null) {
                    listener.onCompletion();
                }
            });
            // prepareAsync returns at once; playback actually begins in the prepared listener.
            player.prepareAsync();
        } catch (Exception e) {
            // Any failure, such as a bad data source, releases the half-built player and leaves
            // player null. The listener is not told.
            stop();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        // The progress task is cancelled even when the player was not playing.
        handler.removeCallbacks(progressTask);
    }

    /**
     * Works only on an existing player; after stop the player is null, so play has to be called
     * again.
     */
    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
            handler.post(progressTask);
        }
    }

    public void stop() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            try {
                // MediaPlayer.stop throws IllegalStateException in states where stopping is not
                // allowed, such as while it is still preparing. It is ignored here because release
                // follows either way.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }

    public void release() {
        stop();
        // Dropping the listener frees the step it points to; a later play still works but reports
        // to no one until setListener is called again.
        listener = null;
    }
}
