package com.quanevan.tyty.common.activity.player;

/* generated-by-core */
public interface VideoPlayerCallback {
    default void onComplete() {}
    default void onClose() {}
    default void onFinished() {}
    default void onPlayerEvent() {}
    default void onPlayEnd() {}
}
