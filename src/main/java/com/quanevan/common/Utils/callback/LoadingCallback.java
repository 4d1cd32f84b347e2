package com.quanevan.common.Utils.callback;

/**
 * Shows or hides a loading indicator.
 */
public interface LoadingCallback {
    void setLoading(boolean loading);
}
