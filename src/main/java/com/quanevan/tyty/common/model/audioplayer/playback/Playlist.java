package com.quanevan.tyty.common.model.audioplayer.playback;

/**
 * Playlist: written from the members its callers use (generated-by-core).
 */
public class Playlist {
    public boolean editable;
    public CharSequence loopMode;
    public int currentIndex;
    public java.util.List<com.quanevan.service.social.model.musicplaylist.PlaylistItem> items;

    public boolean isEditable() {
        return editable;
    }

    public int size() {
        return 0;
    }

    public CharSequence getLoopMode() {
        return loopMode;
    }

    public void setLoopMode(CharSequence a0) {
        this.loopMode = a0;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void clear() {
    }

    public void addListener(Object a0) {
    }

    public java.util.List<com.quanevan.service.social.model.musicplaylist.PlaylistItem> getItems() {
        return items;
    }

    public void remove(Object a0) {
    }
}
