package com.quanevan.tyty.common.model.audioplayer.playback;

/* generated-by-core */
public class Playlist {
    public boolean isEditable() {
        return false;
    }
    public int size() {
        return 0;
    }
    public Object getLoopMode() {
        return null;
    }
    public void setLoopMode(Object a0) {}
    public int getCurrentIndex() {
        return 0;
    }
    public void clear() {}
    public void addListener(Object a0) {}
    public Object getItems() {
        return null;
    }
    public void remove(Object a0) {}
}
