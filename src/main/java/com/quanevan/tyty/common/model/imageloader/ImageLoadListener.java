package com.quanevan.tyty.common.model.imageloader;

/**
 * ImageLoadListener: written from the members its callers use (generated-by-core).
 */
public interface ImageLoadListener {
    void onFinish(boolean a0);
}
