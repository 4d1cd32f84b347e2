package com.quanevan.tyty.common.activity.callback;

/* generated-by-core */
public interface PlayResultCallback {
    default void onPlayStat(Object a0) {}
    default void onSuccess() {}
    default void onCancel() {}
    default void onJump() {}
}
