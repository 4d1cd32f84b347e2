package com.quanevan.tyty.common.model.image;

/**
 * Told whether an image finished loading.
 */
public interface ImageLoadListener {
    void onFinish(boolean success);
}
