/*
 * Chooses between two values based on the app's display mode. Three of the methods test
 * AppContext.isPortrait and return the second argument in portrait and the first otherwise.
 * chooseIntWhenN tests AppContext.isAlternateLayout instead.
 */
package com.quanevan.tyty.commonqp.util;

import com.quanevan.tyty.common.app.AppContext;

public class VersionSelector {

    public static int chooseIntWhenL(int intByL, int intByN) {
        return AppContext.isPortrait() ? intByN : intByL;
    }

    public static int chooseIntWhenLAlt(int intByL, int intByLAlt) {
        return AppContext.isPortrait() ? intByLAlt : intByL;
    }

    public static int chooseIntWhenN(int intByL, int intByN) {
        return AppContext.isAlternateLayout() ? intByN : intByL;
    }

    public static Class<?> chooseClassWhenL(Class<?> classByL, Class<?> classByN) {
        return AppContext.isPortrait() ? classByN : classByL;
    }
}
