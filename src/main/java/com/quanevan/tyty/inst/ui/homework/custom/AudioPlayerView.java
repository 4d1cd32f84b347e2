/*
 * Drives an icon and length text for playing a url, or a slice of it in milliseconds. playRange
 * prepares a fresh player synchronously, seeks to the start and, for a bounded range, posts
 * rangeEnd on the main-thread handler to stop at the end. stop cancels that timer, frees the
 * player and restores the idle image. An end of -1, which the short constructor passes, means play
 * to the audio's end.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

/**
 * An audio play icon with its length text: the icon animates while the audio (or a range of it,
 * in ms) plays; the text shows the length when showLength is set.
 */
public class AudioPlayerView {

    private final ImageView icon;
    private final TextView lengthText;
    private final String url;
    private final int idleRes;
    private final int playingRes;
    private final boolean showLength;
    private final int start;
    private final int end;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single Runnable instance so that stop can remove exactly the callback that
     * playRange posted.
     */
    private final Runnable rangeEnd = this::stop;
    private MediaPlayer player;

    public AudioPlayerView(ImageView icon, TextView lengthText, String url, int idleRes, int playingRes, boolean showLength) {
        this(icon, lengthText, url, idleRes, playingRes, 0, -1, showLength);
    }

    public AudioPlayerView(ImageView icon, TextView lengthText, String url, int idleRes, int playingRes, int start, int end, boolean showLength) {
        this.icon = icon;
        this.lengthText = lengthText;
        this.url = url;
        this.idleRes = idleRes;
        this.playingRes = playingRes;
        this.showLength = showLength;
        this.start = start;
        this.end = end;
        icon.setImageResource(idleRes);
        // With the default end of -1 the length is unknown here, so the text stays unset until a
        // play with hasDuration fills it in.
        if (showLength && end > start) {
            lengthText.setText(AudioPlayer.formatLength(end - start));
        }
    }

    public boolean isPlaying() {
        return player != null;
    }

    public void play() {
        playRange(start, end, showLength);
    }

    /**
     * Plays from start to end (ms); a negative end plays to the end of the audio. With
     * hasDuration the length text shows the range's length.
     */
    public void playRange(int start, int end, boolean hasDuration) {
        // Clears any pending range timer and earlier player before starting, so two ranges never
        // overlap.
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            stop();
            return;
        }
        // Example: start 2000 and end -1 on a 10000 ms audio give stopAt 10000, and the shown
        // length is "00:08".
        int stopAt = end < 0 ? player.getDuration() : end;
        if (hasDuration && lengthText != null) {
            lengthText.setText(AudioPlayer.formatLength(stopAt - start));
        }
        player.setOnCompletionListener(mp -> stop());
        player.seekTo(start);
        player.start();
        // The delay equals the range's length: start 1500 and end 4000 stop after 2500 ms. An
        // unbounded range relies on the completion listener instead.
        if (end >= 0) {
            handler.postDelayed(rangeEnd, Math.max(0, end - start));
        }
        icon.setImageResource(playingRes);
        Drawable drawable = icon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public void stop() {
        handler.removeCallbacks(rangeEnd);
        if (player != null) {
            player.release();
            player = null;
        }
        icon.setImageResource(idleRes);
    }
}
