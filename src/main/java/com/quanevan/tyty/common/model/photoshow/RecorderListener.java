package com.quanevan.tyty.common.model.photoshow;

/**
 * Hears a recording panel: the audio action, the record time, start/stop, progress, volume and release.
 * Every hook is optional; show/setAppendMode/isAdded belong to the dialog that implements it.
 */
public interface RecorderListener {
    default void onPlayAudioAction(com.quanevan.tyty.inst.ui.homework.custom.ePlayAudioActionType action) {
    }

    default void onRecordTimeChanged(String time) {
    }

    default void onRecordStart(boolean success) {
    }

    default void onRecordStop(boolean success) {
    }

    default void onRecordProgress(int progress) {
    }

    default void onVolumeChanged(int volume) {
    }

    default void onRecordReleased() {
    }

    default boolean isAdded() {
        return false;
    }

    default void show(androidx.fragment.app.FragmentManager manager, String tag) {
    }

    default void setAppendMode(boolean append) {
    }
}
