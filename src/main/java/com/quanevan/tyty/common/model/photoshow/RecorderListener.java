package com.quanevan.tyty.common.model.photoshow;

/**
 * RecorderListener: written from the members its callers use (generated-by-core).
 */
public interface RecorderListener {
    default void onPlayAudioAction(com.quanevan.tyty.inst.ui.homework.custom.ePlayAudioActionType a0) {
    }

    default void onRecordTimeChanged(String a0) {
    }

    default void onRecordStart(boolean a0) {
    }

    default void onRecordStop(boolean a0) {
    }

    default void onRecordProgress(int a0) {
    }

    default void onVolumeChanged(int a0) {
    }

    default void onRecordReleased() {
    }

    default boolean isAdded() {
        return false;
    }

    default void show(Object a0, Object a1) {
    }

    default void setAppendMode(Object a0) {
    }
}
