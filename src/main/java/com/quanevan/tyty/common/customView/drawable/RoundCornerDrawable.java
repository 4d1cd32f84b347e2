package com.quanevan.tyty.common.customView.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * A solid rectangle in an app colour with its own radius per corner.
 */
public class RoundCornerDrawable {

    /** Radii in pixels: top-left, top-right, bottom-right, bottom-left. */
    public static GradientDrawable create(int colorRes, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solid.ren.skinlibrary.b.h.a(colorRes));
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }
}
