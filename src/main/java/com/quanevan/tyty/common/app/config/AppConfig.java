package com.quanevan.tyty.common.app.config;

/* generated-by-core */
public class AppConfig {
    public static boolean isAdmin() {
        return false;
    }
    public static boolean hasEditPermission() {
        return false;
    }
    public static boolean isCurrentUser(Object a0) {
        return false;
    }
    public static boolean isEditEnabled() {
        return false;
    }
    public static boolean canEditLecture(Object a0) {
        return false;
    }
    public static boolean isCourseProgressEnabled() {
        return false;
    }
    public static boolean canManageMembers() {
        return false;
    }
    public static boolean isSchedulingEnabled() {
        return false;
    }
    public static boolean supportsLessonPeriod() {
        return false;
    }
    public static boolean isManager() {
        return false;
    }
    public static boolean canManageCourse() {
        return false;
    }
    public static boolean isSchoolAdmin() {
        return false;
    }
    public static boolean canPublishToSchool() {
        return false;
    }
    public static boolean canAskForLeave(Object a0) {
        return false;
    }
    public static boolean isFeatureEnabled() {
        return false;
    }
    public static boolean hasManagePermission() {
        return false;
    }
    public static boolean canDelete() {
        return false;
    }
    public static boolean isGeneralCourseEnabled() {
        return false;
    }
    public static boolean isTeacherApp() {
        return false;
    }
    public static boolean isAdminMode() {
        return false;
    }
    public static boolean canEditWorkcell() {
        return false;
    }
    public static boolean isPrizeShopEnabled() {
        return false;
    }
    public static boolean isCreateAllowed() {
        return false;
    }
    public static boolean canPublishToGroup() {
        return false;
    }
    public static boolean isGroupHomeworkEnabled() {
        return false;
    }
    public static boolean isHomeworkEnabled() {
        return false;
    }
    public static boolean isTeacherLocked(Object a0) {
        return false;
    }
    public static boolean isManageMode() {
        return false;
    }
    public static boolean isInstEdition() {
        return false;
    }
    public static boolean isPortraitUi() {
        return false;
    }
    public static boolean canManage() {
        return false;
    }
    public static boolean isMomentEnabled(Object a0) {
        return false;
    }
    public static boolean hasActivityCenter() {
        return false;
    }
    public static boolean hasSiteButton() {
        return false;
    }
    public static boolean canPublish(Object a0) {
        return false;
    }
    public static boolean isTeacherSelf(Object a0) {
        return false;
    }
    public static boolean canAddLesson() {
        return false;
    }
    public static boolean isInstManager() {
        return false;
    }
    public static boolean canAdd() {
        return false;
    }
    public static boolean canShare() {
        return false;
    }
    public static Object showsBooksTop() {
        return null;
    }
    public static boolean canDeleteCategory() {
        return false;
    }
}
