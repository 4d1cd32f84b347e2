package com.quanevan.tyty.inst.ui.opw.ui.step;

import com.quanevan.tyty.common.model.audioplayer.AudioPlaybackModel;

/**
 * Hears how far a lesson's steps have got: a step reports the story's end (onStoryEnd) and the
 * player's status on each page (the AudioPlaybackModel hooks).
 */
public interface StepProgress extends AudioPlaybackModel {
}
