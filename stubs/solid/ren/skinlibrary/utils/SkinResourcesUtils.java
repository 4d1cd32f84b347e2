/*
 * Stand-in for the skin library's SkinResourcesUtils (solid.ren.skinlibrary.utils): strings and
 * drawables from the app's own resources.
 */
package solid.ren.skinlibrary.utils;

import android.graphics.drawable.Drawable;

import solid.ren.skinlibrary.b.h;

public final class SkinResourcesUtils {

    private SkinResourcesUtils() {
    }

    public static String getString(int stringRes) {
        return h.c(stringRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return h.b(drawableRes);
    }
}
