package com.quanevan.tyty.common.app.role;

/* generated-by-core */
public class RoleUtils {
    public static boolean isAdmin(Object a0) {
        return false;
    }
}
