/*
 * Reads the package manager, package name, version name and app name from the given Context once,
 * in the constructor; the version name is exposed through a getter and the package name as appId.
 */
package com.quanevan.tyty.common.app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quanevan.tyty.common.R;

public class AppInfo {

    private Context appContext;
    PackageManager packageManager;
    private String appName;
    private String packageName;
    private String versionName = "";
    /** The app's id in keys and logs: its package name. */
    public String appId;

    public AppInfo(Context context) {
        appContext = context;
        packageManager = context.getPackageManager();
        packageName = context.getPackageName();
        appId = packageName;

        try {
            // If the package lookup fails, the stack trace is printed and versionName keeps its
            // initial "".
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        appName = context.getResources().getString(R.string.app_name);
    }

    public String getVersionName() {
        return versionName;
    }
}
