package com.quanevan;

import com.quanevan.common.config.ConfigFile;

/**
 * The build flavor, read from the build's /assets/config.properties (key "flavor"). A build
 * without the key is the standard build.
 */
public class BuildFlavor {

    public static final String STANDARD = "standard";
    public static final String TRIAL = "trial";

    private static String flavor;

    public static String get() {
        if (flavor == null) {
            flavor = new ConfigFile("/assets/config.properties").getString("flavor", STANDARD);
        }
        return flavor;
    }

    /**
     * True for the trial build.
     */
    public static boolean isTrial() {
        return TRIAL.equals(get());
    }
}
