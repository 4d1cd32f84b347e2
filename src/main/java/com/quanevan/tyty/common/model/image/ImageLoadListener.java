package com.quanevan.tyty.common.model.image;

/* generated-by-core */
public interface ImageLoadListener {
    void onFinish(boolean a0);
}
