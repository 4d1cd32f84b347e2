package com.quanevan;

import android.content.Context;

import com.quanevan.common.app.CommonAppContext;
import com.quanevan.common.config.ConfigFile;
import com.quanevan.tyty.common.app.AppInfo;

/**
 * Feature switches of the running app. setEnabled(false) turns the optional features off for
 * the session (the demo account); the config (or the app info) is then handed to AppContext.
 */
public class FeatureConfig {

    private static final FeatureConfig instance = new FeatureConfig();

    public boolean enabled = true;
    public boolean aidlHidden;

    private FeatureConfig() {
        aidlHidden = new ConfigFile("/assets/config.properties").getBoolean("hideAidl", false);
    }

    public static FeatureConfig get() {
        return instance;
    }

    /**
     * The app's info (name, package, version) read afresh, or null before the app has a context.
     */
    public static AppInfo getAppInfo() {
        Context context = CommonAppContext.getContext();
        return context == null ? null : new AppInfo(context);
    }

    public static void setEnabled(boolean enabled) {
        instance.enabled = enabled;
    }

    public static boolean isEnabled() {
        return instance.enabled;
    }

    /**
     * True when the AI reading option is hidden from the task type picker.
     */
    public static boolean isAidlHidden() {
        return instance.aidlHidden;
    }
}
