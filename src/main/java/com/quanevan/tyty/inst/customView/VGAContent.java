package com.quanevan.tyty.inst.customView;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The view of a verdict's media (voice, images, videos) that MediaAttachHelper keeps up to date:
 * the recording and playing state of the voice, its times and progress, and the add buttons of
 * images and videos, which the helper hides once the maximum is reached.
 */
public abstract class VGAContent {

    /** The button that adds an image. */
    public View addImageView;
    /** The button that adds a video. */
    public View addVideoView;

    public abstract BaseActivity getActivity();

    /** The voice player goes back to its start (a new recording begins). */
    public abstract void resetPlayState();

    public abstract void onRecordStart();

    public abstract void onRecordPause();

    public abstract void setPlaying(boolean playing);

    /** The time played so far and the progress (0..100). */
    public abstract void updatePlayProgress(String currentTime, int progress);

    /** Length, time played so far and progress (0..100) of the voice. */
    public abstract void setAudioInfo(String duration, String currentTime, int progress);

    public abstract void setAudioExists(boolean exists);

    /** The thumbnail of the first video, null when there is none. */
    public abstract void setVideoThumbnail(String imageUrl);
}
