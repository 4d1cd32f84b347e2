/*
 * Role checks for the course module, built on AppContext.UserRole; hasMemberPermission adds a
 * membership check on the given user to the same admin, teacher or manager test.
 */
package com.quanevan.tyty.inst.ui.course;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;

/**
 * 课程模块的各类权限判断
 */

public class CoursePermissions {

    /**
     * 当前角色有管理权限且用户是会员
     */
    public static boolean hasMemberPermission(SUser lecture) {
        // The && short-circuits, so the user's isMember is only evaluated when the role check
        // passes.
        return (AppContext.UserRole.isAdmin() || AppContext.UserRole.isTeacher() || AppContext.UserRole.isManager()) && lecture.isMember();
    }

    /**
     * 用户是否拥有管理权限
     */
    public static boolean isPrivilegedRole() {
        return AppContext.UserRole.isAdmin() || AppContext.UserRole.isTeacher() || AppContext.UserRole.isManager();
    }

}
