/*
 * Playlist entry with a position index, a lesson title and an audio path.
 */
package com.quanevan.service.social.model.musicplaylist;

import java.io.Serializable;

public class PlaylistItem implements Serializable {
    public int index;
    public String lessonTitle;
    public String audioPath;
}
