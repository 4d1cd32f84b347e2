package com.quanevan.tyty.common.customView.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * The dark, half-transparent pill behind a video's duration on its cover.
 */
public class DurationBackgroundDrawable {
    public static GradientDrawable create() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0x99000000);
        drawable.setCornerRadius(100f);
        return drawable;
    }
}
