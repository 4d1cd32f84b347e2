package com.quanevan.tyty.common.ui.adapter.base;

/**
 * Told when a list load has ended; errorCode is 0 on success.
 */
public interface LoadResultListener {

    void onLoadResult(int errorCode);
}
