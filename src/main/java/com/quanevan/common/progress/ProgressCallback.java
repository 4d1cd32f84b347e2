package com.quanevan.common.progress;

/**
 * Progress of a download or upload.
 */
public interface ProgressCallback extends ProgressListener {
}
