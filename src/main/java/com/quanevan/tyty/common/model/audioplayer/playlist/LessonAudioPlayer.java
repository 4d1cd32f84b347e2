package com.quanevan.tyty.common.model.audioplayer.playlist;

import android.content.Context;

import com.quanevan.tyty.common.model.audioplayer.IndexListener;
import com.quanevan.tyty.common.model.audioplayer.playback.AudioPlayer;
import com.quanevan.tyty.common.model.audioplayer.playback.Playlist;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.PageGroup;

/**
 * Plays the audio of the items of one page group (a task category) as a play list, in order.
 */
public class LessonAudioPlayer extends AudioPlayer {
    protected PageGroup group;

    public LessonAudioPlayer(Context context, IndexListener indexListener) {
        super(context, indexListener);
    }

    public PageGroup getGroup() {
        return group;
    }

    /** The items of the group with audio become the play list; a new group stops the playing one. */
    public void setGroup(PageGroup group) {
        this.group = group;
        Playlist list = new Playlist(false);
        if (group != null) {
            for (int i = 0; i < group.getCount(); i++) {
                BookItem item = group.getItem(i);
                if (item != null && item.hasAudio()) list.add(item.getTitle(), item.getAudio());
            }
        }
        setPlaylist(list);
    }
}
