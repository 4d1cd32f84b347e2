package com.quanevan.tyty.common.app.role;

/**
 * RoleUtils: written from the members its callers use (generated-by-core).
 */
public class RoleUtils {
    public static boolean isAdmin(Object a0) {
        return false;
    }
}
