/*
 * A thin subclass of LessonAudioPlayer whose only addition is setPageGroup(), which turns a
 * group's playable items into the play list.
 */
package com.quanevan.tyty.common.model.audioplayer.helper;

import android.content.Context;

import com.quanevan.tyty.common.model.audioplayer.IndexListener;
import com.quanevan.tyty.common.model.audioplayer.playlist.LessonAudioPlayer;
import com.quanevan.tyty.common.model.bookview.PageGroup;

/**
 * The check screen's player of a page group's audio (see LessonAudioPlayer).
 */
public class AudioPlayerHelper extends LessonAudioPlayer {

    public AudioPlayerHelper(Context context, IndexListener indexListener) {
        super(context, indexListener);
    }

    /**
     * Replaces the play list and stops any current track.
     */
    public void setPageGroup(PageGroup pageGroup) {
        setGroup(pageGroup);
    }
}
