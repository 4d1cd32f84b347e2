package com.quanevan;

/**
 * The build flavor as the login pages ask for it.
 */
public class AppFlavor {

    public static boolean isStandard() {
        return BuildFlavor.STANDARD.equals(BuildFlavor.get());
    }
}
