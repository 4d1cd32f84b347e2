/*
 * Stand-in for the skin library's skin manager (solid.ren.skinlibrary.loader, obfuscated type b_2):
 * f() is the single instance, e(stringRes) a string from the app's own resources.
 */
package solid.ren.skinlibrary.loader;

import solid.ren.skinlibrary.b.h;

public final class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 f() {
        return INSTANCE;
    }

    public String e(int stringRes) {
        return h.c(stringRes);
    }
}
