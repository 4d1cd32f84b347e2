package com.quanevan.tyty.common.activity.player;

import com.quanevan.tyty.common.activity.callback.PlayResultCallback;

/**
 * What a caller of the video players hears: a finished playback reaches the completion hooks
 * (onComplete and the other names callers override), a cancelled one onClose, a jump
 * onPlayerEvent. Callers override the hook they need.
 */
public class VideoPlayerCallback implements PlayResultCallback {

    @Override
    public void onSuccess() {
        onComplete();
        onFinished();
        onPlayComplete();
        onPlayEnd();
        onPlaybackEnd();
    }

    @Override
    public void onCancel() {
        onClose();
    }

    @Override
    public void onJump() {
        onPlayerEvent();
    }

    @Override
    public void onPlayStat(int value) {
    }

    public void onComplete() {
    }

    public void onFinished() {
    }

    public void onPlayComplete() {
    }

    public void onPlayEnd() {
    }

    public void onPlaybackEnd() {
    }

    public void onClose() {
    }

    public void onPlayerEvent() {
    }
}
