/*
 * Plays one source once through a MediaPlayer that each play() creates and every stop or end
 * releases. Preparation is asynchronous. When it finishes, playback starts, the status becomes
 * Playing and the progress runnable reports the position on the main looper every interval.
 * Completion, a player error and a failed setDataSource all go through release() before the
 * callback hears of them. By then the status is Stopped and no progress is pending, so a callback
 * may call play() again at once.
 */
package com.quanevan.tyty.common.model.audioplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

/**
 * Plays one sound file or URL once. While it plays the callback hears the position (ms) and status
 * every interval; at the end onCompleted, on a failure onError.
 */
public class SoundPlayer {
    /** Hears a sound player: position and status while playing, the end, a failure. */
    public interface Callback {
        void onStatusChanged(int position, ePlayerStatus status);

        void onCompleted();

        /**
         * The returned String is ignored by every call in this class.
         */
        String onError();
    }

    private final String path;
    private final Callback callback;
    private final int interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private ePlayerStatus status = ePlayerStatus.Stopped;

    /**
     * Re-posts itself only while a player exists and the status is Playing, so a release or a
     * status change ends the loop on its next run even without removeCallbacks.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || status != ePlayerStatus.Playing) return;
            if (callback != null) callback.onStatusChanged(mediaPlayer.getCurrentPosition(), status);
            handler.postDelayed(this, interval);
        }
    };

    public SoundPlayer(String path, Callback callback, int interval) {
        this.path = path;
        this.callback = callback;
        // Too short an interval is raised to 50 ms; for example 10 becomes 50.
        this.interval = Math.max(interval, 50);
    }

    public ePlayerStatus getStatus() {
        return status;
    }

    public void play() {
        // Releases any earlier player first, so only one MediaPlayer and one progress loop exist
        // at a time.
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            status = ePlayerStatus.Playing;
            handler.post(progress);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // Releases before calling back, so the callback sees status Stopped and may start a
            // new play.
            release();
            if (callback != null) callback.onCompleted();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            release();
            if (callback != null) callback.onError();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            if (callback != null) callback.onError();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // stop() throws IllegalStateException in states such as Initialized or Error; it
                // is swallowed so that release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            release();
        }
    }

    private void release() {
        // Pending progress posts are dropped before the player goes away.
        handler.removeCallbacks(progress);
        status = ePlayerStatus.Stopped;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
