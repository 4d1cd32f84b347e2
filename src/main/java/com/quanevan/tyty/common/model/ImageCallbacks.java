package com.quanevan.tyty.common.model;

/**
 * ImageCallbacks: written from the members its callers use (generated-by-core).
 */
public interface ImageCallbacks {
    public interface ImageLoadListener {
        void onFinish(boolean a0);
    }
}
