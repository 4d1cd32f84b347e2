/*
 * Tells whether a package is installed by asking PackageManager for its info. A null argument or a
 * failed lookup gives false.
 */
package com.quanevan.common.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // Flags 0 request only the basic package info, which is enough to prove the package
            // exists.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
