package com.quanevan.tyty.common.activity.callback;

/**
 * The result of a played video: finished, cancelled, jumped on, and the play statistics (the
 * played seconds and the number of plays).
 */
public interface PlayResultCallback {
    default void onPlayStat(int value) {
    }

    default void onSuccess() {
    }

    default void onCancel() {
    }

    default void onJump() {
    }
}
