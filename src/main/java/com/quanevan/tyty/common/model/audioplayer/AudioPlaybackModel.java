package com.quanevan.tyty.common.model.audioplayer;

/**
 * AudioPlaybackModel: written from the members its callers use (generated-by-core).
 */
public interface AudioPlaybackModel {
    default Object getWhiteBoardManager() {
        return null;
    }

    default Object getStepContext() {
        return null;
    }

    default Object getStepProgress() {
        return null;
    }

    default com.quanevan.tyty.common.model.audioplayer.AudioPlaybackModel getPlaybackModel() {
        return null;
    }

    default Object getSubviewFactory() {
        return null;
    }

    default boolean isLandscapeLocked() {
        return false;
    }

    default void onSubviewReset() {
    }

    default String onStoryEnd() {
        return null;
    }

    default void onPlayerStatusChanged(int a0, com.quanevan.tyty.common.model.bookview.ePlayerStatus a1) {
    }

    default void onPageShown() {
    }

    default void onPageHidden() {
    }

    default void onPageReset() {
    }

    default void onStepChanged(com.quanevan.tyty.inst.ui.opw.beans.LessonItem a0, com.quanevan.tyty.inst.ui.opw.ui.step.Step a1) {
    }

    default void onStepFlagsChanged(boolean a0, boolean a1) {
    }

    default void onPlayRequested() {
    }

    default void onPauseSync() {
    }

    default void onStopSync() {
    }
}
