/*
 * Keeps one lazily created instance whose fields hold the clip now playing, its icon, that icon's
 * idle picture and its callback. play first calls stop(false), so any clip still playing is
 * released and its callback hears false. It then records the new icon and callback, starts the
 * icon's animation and prepares the player asynchronously. Completion, a player error and a
 * failure while setting up all end in stop, which releases the player, restores the icon and
 * reports to the callback once.
 */
package com.quanevan.tyty.inst.ui.ngbook.audio;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;

import com.quanevan.common.cominterface.FinishCallback;

/**
 * Plays one word's audio at a time. While it plays, the word's play icon shows the playing
 * animation; when it ends (or another word starts) the icon goes back to its idle picture and
 * the callback, if any, hears whether it played to the end.
 */
public class WordAudioPlayer {
    private static WordAudioPlayer instance;

    private MediaPlayer player;
    private View playingIcon;
    private int playingIdleDrawable;
    private FinishCallback playingCallback;

    public static synchronized WordAudioPlayer getInstance() {
        if (instance == null) {
            instance = new WordAudioPlayer();
        }
        return instance;
    }

    public void play(View icon, FinishCallback callback, String audioUrl, int idleDrawable, int playingDrawable) {
        // The previous clip must end here, or two players would overlap and the old icon would
        // keep animating.
        stop(false);
        // A null URL reports false at once; no icon is recorded, so it keeps its idle picture.
        if (audioUrl == null) {
            if (callback != null) {
                callback.onFinish(false);
            }
            return;
        }
        // These are stored before the player exists so that stop, called from any listener, can
        // restore this icon and reach this callback.
        playingIcon = icon;
        playingIdleDrawable = idleDrawable;
        playingCallback = callback;
        if (icon != null) {
            icon.setBackgroundResource(playingDrawable);
            Drawable background = icon.getBackground();
            if (background instanceof AnimationDrawable) {
                ((AnimationDrawable) background).start();
            }
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(audioUrl);
            // Playback starts only once asynchronous preparation has finished.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> stop(true));
            // Returning true marks the error as handled, so the completion listener does not fire
            // as well and report true.
            player.setOnErrorListener((mp, what, extra) -> {
                stop(false);
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync releases the half-built player and
            // reports false.
            stop(false);
        }
    }

    private void stop(boolean completed) {
        if (player != null) {
            player.release();
            player = null;
        }
        if (playingIcon != null) {
            Drawable background = playingIcon.getBackground();
            if (background instanceof AnimationDrawable) {
                ((AnimationDrawable) background).stop();
            }
            playingIcon.setBackgroundResource(playingIdleDrawable);
            playingIcon = null;
        }
        // The callback is cleared before it runs, so a callback that starts another clip cannot be
        // reported to twice.
        FinishCallback callback = playingCallback;
        playingCallback = null;
        if (callback != null) {
            callback.onFinish(completed);
        }
    }
}
