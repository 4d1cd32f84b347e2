/*
 * A thin subclass of LessonAudioPlayer whose only addition is load(), which makes a category's
 * playable items the play list.
 */
package com.quanevan.tyty.common.model.audioplayer.controller;

import android.content.Context;

import com.quanevan.tyty.common.model.audioplayer.IndexListener;
import com.quanevan.tyty.common.model.audioplayer.playlist.LessonAudioPlayer;
import com.quanevan.tyty.common.model.bookview.PageGroup;

/**
 * The portrait task screen's player of a category's audio (see LessonAudioPlayer).
 */
public class AudioPlayerController extends LessonAudioPlayer {

    public AudioPlayerController(Context context, IndexListener indexListener) {
        super(context, indexListener);
    }

    /**
     * Replaces the play list and stops whatever was playing.
     */
    public void load(PageGroup category) {
        setGroup(category);
    }
}
