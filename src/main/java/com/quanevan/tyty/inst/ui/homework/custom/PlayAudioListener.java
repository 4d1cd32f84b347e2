package com.quanevan.tyty.inst.ui.homework.custom;

/**
 * Told by a PlayHelper what its audio does; each method does nothing unless overridden.
 */
public interface PlayAudioListener {

    default void onPlayStart() {
    }

    default void onPlayEnd(ePlayAudioActionType type) {
    }

    /**
     * About twice a second while playing, with the position as "mm:ss".
     */
    default void onProgress(String currentTime) {
    }

    /**
     * Every action (play, pause, stop, complete) as it happens.
     */
    default void onPlayAudioAction(ePlayAudioActionType type) {
    }
}
