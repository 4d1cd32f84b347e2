package com.quanevan.tyty.common.model.record;

/**
 * Hears a recorder and the pages around it: whether recording is allowed, when it starts and stops,
 * the recorded file, and the player's status. Every hook is optional.
 */
public interface RecordListener {
    default void onAllowedChanged(boolean allowed) {
    }

    default void onStateChanged(boolean recording) {
    }

    default void onAudioRecorded(String path) {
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

    default void onPlayerStatusChanged(int position, com.quanevan.tyty.common.model.bookview.ePlayerStatus status) {
    }
}
