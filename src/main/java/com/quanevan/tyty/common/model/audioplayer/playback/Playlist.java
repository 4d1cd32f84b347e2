package com.quanevan.tyty.common.model.audioplayer.playback;

import com.quanevan.service.social.model.musicplaylist.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks a player plays, the one playing now and the loop mode ("tabulation": the whole list,
 * "single": one track). Its hosts hear every change of the list.
 */
public class Playlist {
    /** Hears every change of a play list. */
    public interface Listener {
        void onPlaylistChanged();
    }

    public static final String LOOP_LIST = "tabulation";
    public static final String LOOP_SINGLE = "single";

    private final List<PlaylistItem> items = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final boolean editable;
    private CharSequence loopMode = LOOP_LIST;
    private int currentIndex = -1;

    public Playlist(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    public int size() {
        return items.size();
    }

    public CharSequence getLoopMode() {
        return loopMode;
    }

    public void setLoopMode(CharSequence loopMode) {
        this.loopMode = loopMode;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public PlaylistItem get(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** Adds a track at the end; its index is its position. */
    public void add(String title, String audioPath) {
        PlaylistItem item = new PlaylistItem();
        item.index = items.size();
        item.lessonTitle = title;
        item.audioPath = audioPath;
        items.add(item);
        changed();
    }

    public void clear() {
        items.clear();
        currentIndex = -1;
        changed();
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public List<PlaylistItem> getItems() {
        return items;
    }

    /** Removes the track at index; the tracks after it move up one place. */
    public void remove(int index) {
        if (index < 0 || index >= items.size()) return;
        items.remove(index);
        for (int i = 0; i < items.size(); i++) items.get(i).index = i;
        if (currentIndex > index || currentIndex >= items.size()) currentIndex--;
        changed();
    }

    private void changed() {
        for (Listener listener : new ArrayList<>(listeners)) listener.onPlaylistChanged();
    }
}
