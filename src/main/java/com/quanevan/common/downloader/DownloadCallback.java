package com.quanevan.common.downloader;

/**
 * Reports the end of a download with its result.
 */
public interface DownloadCallback<T> {
    void onFinish(boolean success, T result);
}
