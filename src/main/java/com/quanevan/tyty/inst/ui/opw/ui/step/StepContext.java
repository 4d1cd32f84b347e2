package com.quanevan.tyty.inst.ui.opw.ui.step;

import com.quanevan.tyty.common.model.audioplayer.AudioPlaybackModel;

/**
 * The screen that hosts a lesson's steps, as the steps see it: they tell it when playback is
 * requested, paused or stopped and when a page is shown, hidden or reset (the AudioPlaybackModel
 * hooks).
 */
public interface StepContext extends AudioPlaybackModel {
}
