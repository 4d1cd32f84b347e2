package com.quanevan.tyty.common.model.photoshow;

/* generated-by-core */
public interface RecorderListener {
    default void onCreate(Object a0) {}
    default void onCreateView(Object a0, Object a1, Object a2) {}
    default void onViewCreated(Object a0, Object a1) {}
    default void dismiss() {}
    default void onDismiss(Object a0) {}
    default void onPlayAudioAction(Object a0) {}
    default void onRecordTimeChanged(Object a0) {}
    default void onRecordStart(Object a0) {}
    default void onRecordStop(Object a0) {}
    default void onRecordProgress(Object a0) {}
    default void onVolumeChanged(Object a0) {}
    default void onRecordReleased() {}
    default boolean isAdded() { return false; }
    default void show(Object a0, Object a1) {}
    default void setAppendMode(Object a0) {}
}
