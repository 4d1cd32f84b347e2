/*
 * Declares a page's playback hooks as default methods, so an implementer overrides only the ones
 * it needs. Until overridden, getters answer null or false and event hooks do nothing.
 */
package com.quanevan.tyty.common.model.audioplayer;

/**
 * The hooks of a page that plays a lesson's steps (status, page and step changes, sync). Every hook is optional.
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

    /**
     * Null by default, so callers must handle a page that exposes no model.
     */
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

    /**
     * The default null return means nothing is supplied when the story ends.
     */
    default String onStoryEnd() {
        return null;
    }

    default void onPlayerStatusChanged(int position, com.quanevan.tyty.common.model.bookview.ePlayerStatus status) {
    }

    default void onPageShown() {
    }

    default void onPageHidden() {
    }

    default void onPageReset() {
    }

    default void onStepChanged(com.quanevan.tyty.inst.ui.opw.beans.LessonItem lesson, com.quanevan.tyty.inst.ui.opw.ui.step.Step step) {
    }

    default void onStepFlagsChanged(boolean photosAndRadio, boolean hasAudio) {
    }

    default void onPlayRequested() {
    }

    default void onPauseSync() {
    }

    default void onStopSync() {
    }
}
