package com.quanevan;

import com.quanevan.common.config.ConfigFile;

/**
 * Feature switches of the running app. setEnabled(false) turns the optional features off for
 * the session (the demo account); the changed config is then handed to AppContext.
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
