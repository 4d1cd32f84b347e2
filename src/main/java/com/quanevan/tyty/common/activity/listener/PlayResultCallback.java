package com.quanevan.tyty.common.activity.listener;

/**
 * The outcome of a played video (portrait player): failed, completed or cancelled, and the
 * play statistics (seconds watched, number of plays). Every hook is optional.
 */
public interface PlayResultCallback {
    default void onPlayFailed() {
    }

    default void onCompleted() {
    }

    default void onCanceled() {
    }

    default void onPlayDuration(int seconds) {
    }

    default void onPlayTimes(int times) {
    }
}
