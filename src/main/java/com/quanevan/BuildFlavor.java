package com.quanevan;

/**
 * The build flavor. This is the trial build: no file, key or setting changes it.
 */
public class BuildFlavor {

    public static final String STANDARD = "standard";
    public static final String TRIAL = "trial";

    public static String get() {
        return TRIAL;
    }

    /**
     * True for the trial build.
     */
    public static boolean isTrial() {
        return TRIAL.equals(get());
    }
}
