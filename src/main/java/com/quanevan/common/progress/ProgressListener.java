package com.quanevan.common.progress;

/**
 * Reports the progress of a transfer: what is transferred, how much is done and the total.
 */
public interface ProgressListener {
    void onProgress(String id, long current, long total);
}
