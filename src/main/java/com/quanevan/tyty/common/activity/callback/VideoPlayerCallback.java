package com.quanevan.tyty.common.activity.callback;

/* generated-by-core */
public interface VideoPlayerCallback {
    default void onComplete() {}
    default void onPlayComplete() {}
    default void onPlaybackEnd() {}
}
