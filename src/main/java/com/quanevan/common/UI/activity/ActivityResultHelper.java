package com.quanevan.common.UI.activity;

/**
 * Holder of the result callback type used by some pages.
 */
public class ActivityResultHelper {

    /**
     * Same as ActivityLauncher.ActivityResultCallback.
     */
    public interface ActivityResultCallback extends ActivityLauncher.ActivityResultCallback {
    }
}
