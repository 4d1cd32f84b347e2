package com.quanevan.tyty.common.model;

/* generated-by-core */
public interface ImageCallbacks {
    public interface ImageLoadListener {
        void onFinish(boolean a0);
    }
}
