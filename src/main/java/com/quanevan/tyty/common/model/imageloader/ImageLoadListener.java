package com.quanevan.tyty.common.model.imageloader;

/* generated-by-core */
public interface ImageLoadListener {
    void onFinish(boolean a0);
}
