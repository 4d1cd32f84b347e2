package com.quanevan.common.module;

import android.app.Activity;
import android.util.Log;

/**
 * Opens the content module with the given title through the handler the app registers; without
 * one nothing opens.
 */
public class ModuleLauncher {

    public interface Handler {
        void open(Activity activity, String module);
    }

    private static Handler handler;

    public static void setHandler(Handler h) {
        handler = h;
    }

    public static void open(Activity activity, String module) {
        if (handler == null) {
            Log.w("ModuleLauncher", "no module " + module);
            return;
        }
        handler.open(activity, module);
    }
}
