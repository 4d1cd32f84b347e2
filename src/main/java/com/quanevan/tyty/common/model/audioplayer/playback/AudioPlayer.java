/*
 * Drives one MediaPlayer at a time over the shared Playlist. play(index) tears down the previous
 * player, records the index in the list, prepares the new one asynchronously and tells the index
 * listener. The completion listener chains into playNext, so playback goes on until stop() or an
 * error. The status turns Playing only once preparation ends, so pause() during preparation does
 * nothing. pause and resume act only from the matching state.
 */
package com.quanevan.tyty.common.model.audioplayer.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.model.audioplayer.IndexListener;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

/**
 * Plays the tracks of a Playlist one after the other: at the end of a track it goes on with the
 * next (the whole list loops in "tabulation" mode, one track repeats in "single" mode). The index
 * listener hears each track that starts.
 */
public class AudioPlayer {
    protected final Context context;
    protected final IndexListener indexListener;
    /**
     * Starts as an empty list and setPlaylist replaces null with a new one, so playlist is never
     * null.
     */
    protected Playlist playlist = new Playlist(false);
    private MediaPlayer mediaPlayer;
    private ePlayerStatus status = ePlayerStatus.Stopped;

    public AudioPlayer(Context context, IndexListener indexListener) {
        this.context = context;
        this.indexListener = indexListener;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(Playlist playlist) {
        stop();
        this.playlist = playlist == null ? new Playlist(false) : playlist;
    }

    public void play(int index) {
        stop();
        PlaylistItem item = playlist.get(index);
        // An index out of range makes Playlist.get return null, so nothing plays and the current
        // index stays as it was.
        if (item == null || TextUtils.isEmpty(item.audioPath)) return;
        playlist.setCurrentIndex(index);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            status = ePlayerStatus.Playing;
        });
        // Chains the next track without any user action; this is what makes the whole list play.
        mediaPlayer.setOnCompletionListener(mp -> playNext());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Returning true keeps MediaPlayer from also calling the completion listener, so an
            // error stops playback instead of skipping to the next track.
            stop();
            return true;
        });
        try {
            mediaPlayer.setDataSource(item.audioPath);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            stop();
            return;
        }
        // Heard once preparation has started, before the sound is audible; a failed setDataSource
        // returns before this line, so no index is reported.
        if (indexListener != null) indexListener.onIndex(index);
    }

    public void pause() {
        if (mediaPlayer != null && status == ePlayerStatus.Playing) {
            mediaPlayer.pause();
            status = ePlayerStatus.Paused;
        }
    }

    public void resume() {
        if (mediaPlayer != null && status == ePlayerStatus.Paused) {
            mediaPlayer.start();
            status = ePlayerStatus.Playing;
        }
    }

    private void playNext() {
        int index = playlist.getCurrentIndex();
        // A null loop mode counts as list mode; only a mode equal to "single" repeats the current
        // index.
        if (!Playlist.LOOP_SINGLE.contentEquals(playlist.getLoopMode() == null ? "" : playlist.getLoopMode())) {
            // Wraps at the end: in a list of 3, index 2 goes on with 0 and index 0 with 1.
            index = index + 1 < playlist.size() ? index + 1 : 0;
        }
        play(index);
    }

    public int getCurrentIndex() {
        return playlist.getCurrentIndex();
    }

    public void stop() {
        // Set first, so the status reads Stopped even when no player exists.
        status = ePlayerStatus.Stopped;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public ePlayerStatus getStatus() {
        return status;
    }
}
