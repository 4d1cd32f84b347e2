package com.quanevan.tyty.common.model.devUtil;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class DevUtils {
    public String getModel() {
        return Build.MODEL;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
