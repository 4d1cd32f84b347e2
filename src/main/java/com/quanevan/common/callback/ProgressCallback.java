package com.quanevan.common.callback;

import com.quanevan.common.progress.ProgressListener;

/**
 * Progress of an upload.
 */
public interface ProgressCallback extends ProgressListener {
}
