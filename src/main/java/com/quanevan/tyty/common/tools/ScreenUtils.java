/*
 * Display width and height in pixels from system resources, read once at class load, so later
 * rotation never updates them.
 */
package com.quanevan.tyty.common.tools;

import android.content.res.Resources;

/** The screen's size in pixels. */
public class ScreenUtils {
    public static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static final int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
