/*
 * Callbacks that DubPlaybackController raises when a sentence starts, completes or fails, each
 * with its index, and when playback is stopped.
 */
package com.quanevan.tyty.inst.ui.books.dub.recording;

public interface DubPlaybackListener {
    void onPlayStart(int index);
    void onPlayComplete(int index);
    void onPlayFailed(int index);
    void onStopped();
}
