package com.quanevan.tyty.common.activity.listener;

/**
 * PlayResultCallback: written from the members its callers use (generated-by-core).
 */
public interface PlayResultCallback {
    default void onPlayFailed() {
    }

    default void onCompleted() {
    }

    default void onCanceled() {
    }

    default void onPlayDuration(Object a0) {
    }

    default void onPlayTimes(Object a0) {
    }
}
