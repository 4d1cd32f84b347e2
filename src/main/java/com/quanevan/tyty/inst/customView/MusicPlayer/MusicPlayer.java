/*
 * Adapts MusicPlayerController to the check screen's names: each method forwards to one controller
 * method, with no state of its own.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.audioplayer.IndexListener;
import com.quanevan.tyty.common.model.audioplayer.playback.AudioPlayer;

/**
 * The check screen's music player: MusicPlayerController under the names that screen uses.
 */
public class MusicPlayer extends MusicPlayerController {

    public MusicPlayer(BaseActivity activity, ImageView playerButton, boolean closable, Runnable onClose,
                       MusicPlayerPlaylistView.ESpeedPosition speedPosition) {
        super(activity, playerButton, closable, onClose, speedPosition);
    }

    public void attach(ViewGroup container) {
        attachTo(container);
    }

    public void setIndexListener(IndexListener listener) {
        setOnTrackPlayListener(listener);
    }

    public void setAudioHelper(AudioPlayer player) {
        setAudioPlayer(player);
    }

    /** Binds the player to the screen's lifecycle. */
    public void setPlaylist(Context context) {
        // Adds a lifecycle observer only when context is a LifecycleOwner; any other context is
        // ignored.
        bindActivity(context);
    }

    /**
     * False unless the player is a LessonAudioPlayer whose group has an item with audio matching
     * this id.
     */
    public boolean hasLesson(String lessonId) {
        return canPlayId(lessonId);
    }

    public void playLesson(String lessonId) {
        playId(lessonId);
    }
}
