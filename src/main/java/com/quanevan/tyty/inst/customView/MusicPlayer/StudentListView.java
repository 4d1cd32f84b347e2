package com.quanevan.tyty.inst.customView.MusicPlayer;

/**
 * The player the playlist view hands taps on to: a tap on the row that is playing now goes here
 * (other rows are played by the playlist view itself).
 */
public interface StudentListView {
    void onPlayingItemClicked();
}
