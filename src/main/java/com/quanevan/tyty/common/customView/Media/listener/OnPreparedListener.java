package com.quanevan.tyty.common.customView.Media.listener;

/**
 * Told when the video is ready to play.
 */
public interface OnPreparedListener {
    void onPrepared();
}
