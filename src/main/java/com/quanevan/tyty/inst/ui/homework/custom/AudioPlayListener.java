package com.quanevan.tyty.inst.ui.homework.custom;

/**
 * Told by an AudioPlayer when its audio starts and stops (paused, stopped or played to the end),
 * and of any message about the playback.
 */
public interface AudioPlayListener {
    void onStart();

    void onStop(ePlayAudioActionType type);

    void onMessage(String message);
}
