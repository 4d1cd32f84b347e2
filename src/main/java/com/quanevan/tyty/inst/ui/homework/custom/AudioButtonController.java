/*
 * Drives one recording's play button with a MediaPlayer. The constructor shows the idle image and
 * starts an asynchronous probe that fills in the duration text. play() replaces any earlier player
 * and switches the button to the playing image, while stop() frees the player and restores the
 * idle image. The player field is the only playback state: it is non-null from play() until stop,
 * completion or an error clears it.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

/**
 * A play button for one recording: the button shows the idle image, or the playing animation
 * while the audio plays; the text beside it shows the length in seconds once it is known.
 */
public class AudioButtonController {

    private final ImageView button;
    private final TextView durationText;
    private final String audioPath;
    private final int idleRes;
    private final int playingRes;
    private MediaPlayer player;

    public AudioButtonController(ImageView button, TextView durationText, String audioPath, int idleRes, int playingRes) {
        this.button = button;
        this.durationText = durationText;
        this.audioPath = audioPath;
        this.idleRes = idleRes;
        this.playingRes = playingRes;
        button.setImageResource(idleRes);
        showDuration();
    }

    /**
     * Uses a separate throwaway player, so measuring the length never touches playback. The text
     * shows rounded whole seconds: 2499 ms shows 2" and 2500 ms shows 3". The probe is released on
     * every path (prepared, error, or a setup exception), and on failure the text is left
     * unchanged.
     */
    private void showDuration() {
        MediaPlayer probe = new MediaPlayer();
        try {
            probe.setDataSource(audioPath);
            probe.setOnPreparedListener(mp -> {
                durationText.setText(String.format("%d\"", Math.round(mp.getDuration() / 1000f)));
                mp.release();
            });
            probe.setOnErrorListener((mp, what, extra) -> {
                mp.release();
                return true;
            });
            probe.prepareAsync();
        } catch (IOException | RuntimeException e) {
            probe.release();
        }
    }

    /**
     * True from play() onward, including while the audio is still preparing asynchronously.
     */
    public boolean isPlaying() {
        return player != null;
    }

    public void play() {
        // Releasing any earlier player first means repeated taps restart the audio rather than
        // overlap it.
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(audioPath);
            // Playback begins only once asynchronous preparation finishes, and both completion and
            // errors return the button to idle through stop.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> stop());
            player.setOnErrorListener((mp, what, extra) -> {
                stop();
                return true;
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stop();
            return;
        }
        // The playing image is set only after setup succeeds; if it is an AnimationDrawable, it is
        // started so the icon animates.
        button.setImageResource(playingRes);
        Drawable drawable = button.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        button.setImageResource(idleRes);
    }
}
