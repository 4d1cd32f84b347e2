package com.quanevan.tyty.common.model.imageloader;

/**
 * Told whether an image finished loading.
 */
public interface ImageLoadListener {
    void onFinish(boolean success);
}
