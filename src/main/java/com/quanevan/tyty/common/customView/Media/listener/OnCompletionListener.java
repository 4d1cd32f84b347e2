package com.quanevan.tyty.common.customView.Media.listener;

/**
 * Told when the video has played to its end.
 */
public interface OnCompletionListener {
    void onCompletion();
}
