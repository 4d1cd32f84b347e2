package com.quanevan;

import com.quanevan.common.config.ConfigFile;

/**
 * Build switches read from /assets/config.properties.
 */
public class BuildFlags {

    /**
     * True for a build made for the app store review (key "isIOSReview"); off by default.
     */
    public static boolean isIOSReview() {
        return new ConfigFile("/assets/config.properties").getBoolean("isIOSReview", false);
    }
}
