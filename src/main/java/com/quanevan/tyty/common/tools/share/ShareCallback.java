package com.quanevan.tyty.common.tools.share;

/** Told whether a share went through. */
public interface ShareCallback {
    void onFinish(boolean success);
}
