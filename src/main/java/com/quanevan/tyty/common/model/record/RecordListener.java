package com.quanevan.tyty.common.model.record;

/**
 * RecordListener: written from the members its callers use (generated-by-core).
 */
public interface RecordListener {
    default void onAllowedChanged(boolean a0) {
    }

    default void onStateChanged(boolean a0) {
    }

    default void onAudioRecorded(String a0) {
    }

    default void onRecordStart() {
    }

    default void onRecordEnd() {
    }

    default void onRecordCancel() {
    }

    default String getRecordPath() {
        return null;
    }

    default void onPlayerStatusChanged(int a0, com.quanevan.tyty.common.model.bookview.ePlayerStatus a1) {
    }
}
