/*
 * Combines the sound player's callbacks, the recording hooks and the page playback hooks into one
 * interface of default methods. Every default is a no-op or answers null or false, so listeners
 * override only what they use. It repeats the AudioPlaybackModel hooks without extending that
 * interface, so an AudioPlayer cannot be passed where an AudioPlaybackModel is expected.
 */
package com.quanevan.tyty.common.model.audioplayer;

/**
 * Hears a sound player and the pages that play sound: status and position while playing, the end,
 * a failure, recording and the lesson-step hooks of the pages that implement it. Every hook is optional.
 */
public interface AudioPlayer extends SoundPlayer.Callback {
    /**
     * This is a separate hook from onStatusChanged below: overriding one does not bring calls of
     * the other.
     */
    default void onPlayerStatusChanged(int position, com.quanevan.tyty.common.model.bookview.ePlayerStatus status) {
    }

    @Override
    default void onStatusChanged(int position, com.quanevan.tyty.common.model.bookview.ePlayerStatus status) {
    }

    @Override
    default void onCompleted() {
    }

    /**
     * Answers null unless an implementer overrides it to return a string for the failure.
     */
    @Override
    default String onError() {
        return null;
    }

    default void onAudioRecorded(String path) {
    }

    default void onRecordStart() {
    }

    default void onRecordEnd() {
    }

    default void onRecordCancel() {
    }

    /**
     * Null by default, meaning this listener supplies no path to record to.
     */
    default String getRecordPath() {
        return null;
    }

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

    default void stop() {
    }
}
