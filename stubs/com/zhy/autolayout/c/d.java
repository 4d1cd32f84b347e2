/*
 * Stand-in for AutoLayout's screen utility (com.zhy.autolayout, obfuscated class c.d):
 * a(Context, boolean) is the size of the app's window {width, height}, with or without the status
 * bar; a(Context) the full size of the display, system bars included; a(Activity) tells whether
 * the activity is shown in portrait.
 */
package com.zhy.autolayout.c;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public final class d {

    private d() {
    }

    public static int[] a(Context context, boolean withStatusBar) {
        Point size = new Point();
        display(context).getSize(size);
        int height = size.y;
        if (!withStatusBar) {
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id != 0) {
                height -= context.getResources().getDimensionPixelSize(id);
            }
        }
        return new int[]{size.x, height};
    }

    public static int[] a(Context context) {
        Point size = new Point();
        display(context).getRealSize(size);
        return new int[]{size.x, size.y};
    }

    public static boolean a(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private static Display display(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
