package com.quanevan.tyty.common.model.audioplayer;

/* generated-by-core */
public interface AudioPlaybackModel {
    default void onCreate(Object a0) {}
    default void onConfigurationChanged(Object a0) {}
    default void onNewIntent(Object a0) {}
    default void onDestroy() {}
    default Object getWhiteBoardManager() { return null; }
    default Object getStepContext() { return null; }
    default Object getStepProgress() { return null; }
    default Object getPlaybackModel() { return null; }
    default Object getSubviewFactory() { return null; }
    default boolean isLandscapeLocked() { return false; }
    default void onSubviewReset() {}
    default void onStoryEnd() {}
    default void onPlayerStatusChanged(Object a0, Object a1) {}
    default void onPageShown() {}
    default void onPageHidden() {}
    default void onPageReset() {}
    default void onStepChanged(Object a0, Object a1) {}
    default void onStepFlagsChanged(Object a0, Object a1) {}
    default void onPlayRequested() {}
    default void onPauseSync() {}
    default void onStopSync() {}
    default void onPause() {}
}
