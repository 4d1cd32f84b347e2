package com.quanevan.tyty.common.app.role;

import com.quanevan.service.social.model.eGroupRole;

/**
 * Rules on a user's role in a class or course.
 */
public class RoleUtils {
    /** The role administers the class (course). */
    public static boolean isAdmin(eGroupRole role) {
        return role == eGroupRole.groupAdmin;
    }
}
