/*
 * Stand-in for AutoLayout's scaling utility (com.zhy.autolayout, obfuscated class c.b_2).
 * Sizes in the app are written in pixels of a design screen; the design size comes from the
 * manifest's application meta-data "design_width" and "design_height". a(px) scales a design
 * width to this screen, d(px) a design height; a() tells whether a design size is set (without
 * one, values are left as they are). A design size given for the other orientation is turned
 * to match the screen's.
 */
package com.zhy.autolayout.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class b_2 {

    private static Context context;
    private static int designWidth = -1;
    private static int designHeight = -1;

    private b_2() {
    }

    /** Whether a design size is configured, so that design px values get scaled. */
    public static boolean a() {
        readDesignSize();
        return designWidth > 0 && designHeight > 0;
    }

    /** A design width in px, scaled to the screen width. */
    public static int a(int designPx) {
        if (!a()) {
            return designPx;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        boolean turned = (dm.widthPixels > dm.heightPixels) != (designWidth > designHeight);
        return scale(designPx, dm.widthPixels, turned ? designHeight : designWidth);
    }

    /** A design height in px, scaled to the screen height. */
    public static int d(int designPx) {
        if (!a()) {
            return designPx;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        boolean turned = (dm.widthPixels > dm.heightPixels) != (designWidth > designHeight);
        return scale(designPx, dm.heightPixels, turned ? designWidth : designHeight);
    }

    private static int scale(int designPx, int screen, int design) {
        return Math.round(designPx * (float) screen / design);
    }

    private static void readDesignSize() {
        if (context != null) {
            return;
        }
        try {
            context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
        if (context == null) {
            throw new IllegalStateException("no application context");
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                designWidth = meta.getInt("design_width", -1);
                designHeight = meta.getInt("design_height", -1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: no scaling
        }
    }
}
