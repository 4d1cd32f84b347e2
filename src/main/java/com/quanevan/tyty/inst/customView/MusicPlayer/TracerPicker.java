package com.quanevan.tyty.inst.customView.MusicPlayer;

/**
 * A player part that follows the lifecycle of the screen it is shown on.
 */
public interface TracerPicker {
    void onPause();

    void onResume();

    void onStop();

    void onDestroy();
}
