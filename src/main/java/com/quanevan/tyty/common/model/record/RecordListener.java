package com.quanevan.tyty.common.model.record;

/* generated-by-core */
public interface RecordListener {
    default void onAllowedChanged(Object a0) {}
    default void onStateChanged(Object a0) {}
    default void onCreate(Object a0) {}
    default void onAudioRecorded(Object a0) {}
    default void onRecordStart() {}
    default void onRecordEnd() {}
    default void onRecordCancel() {}
    default String getRecordPath() { return null; }
    default void onPlayerStatusChanged(Object a0, Object a1) {}
}
