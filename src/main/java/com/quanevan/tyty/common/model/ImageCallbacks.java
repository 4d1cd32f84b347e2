package com.quanevan.tyty.common.model;

/**
 * Told whether an image finished loading.
 */
public interface ImageCallbacks {
    public interface ImageLoadListener {
        void onFinish(boolean success);
    }
}
