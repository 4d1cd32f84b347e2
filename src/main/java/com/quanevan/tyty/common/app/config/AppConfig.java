/*
 * Answers the feature and permission questions the UI asks about the current user, mostly by
 * delegating to the UserSession in AppContext.UserRole. The session is read anew on each call, so
 * the answers follow whichever session AppContext holds at that moment. Most checks reduce to one
 * of a few tests: canManage for editing and managing, isStaff for teaching features, showLiveEntry
 * for live lessons, or canManage or isCurrentUser on an id taken from the argument, so a user may
 * act on his own items. A few ask AppContext directly about app mode, a flag or orientation.
 */
package com.quanevan.tyty.common.app.config;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.UserSession;

/**
 * What the logged-in user may see and do, by role: managers (admins, head teachers, educators)
 * manage and edit, staff see the teaching features, and a user may always act on what is his own.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /**
     * No session is cached here; AppContext.UserRole must be set before any role-based check runs,
     * since each one calls a method on it.
     */
    private static UserSession role() {
        return AppContext.UserRole;
    }

    /**
     * Turns the argument into a user id for isCurrentUser. An SUser gives its userId field, null
     * stays null, and any other object, such as a plain String id, gives its toString value.
     */
    private static String idOf(Object user) {
        if (user instanceof SUser) {
            return ((SUser) user).userId;
        }
        return user == null ? null : user.toString();
    }

    /**
     * Asks isGroupAdmin rather than canManage, while isSchoolAdmin asks isAdminAccount, so these
     * three admin-style answers can differ for the same session.
     */
    public static boolean isAdmin() {
        return role().isGroupAdmin();
    }

    public static boolean hasEditPermission() {
        return role().canManage();
    }

    public static boolean isCurrentUser(Object arg) {
        return role().isCurrentUser(idOf(arg));
    }

    public static boolean isEditEnabled() {
        return role().canManage();
    }

    /**
     * Managers may edit any lecture and others only their own: a non-manager passing his own SUser
     * or id gets true, and passing another teacher's gets false.
     */
    public static boolean canEditLecture(Object arg) {
        return role().canManage() || role().isCurrentUser(idOf(arg));
    }

    public static boolean isCourseProgressEnabled() {
        return role().isStaff();
    }

    public static boolean canManageMembers() {
        return role().canManage();
    }

    public static boolean isSchedulingEnabled() {
        return role().isStaff();
    }

    public static boolean supportsLessonPeriod() {
        return role().isStaff();
    }

    public static boolean isManager() {
        return role().canManage();
    }

    public static boolean canManageCourse() {
        return role().canManage();
    }

    public static boolean isSchoolAdmin() {
        return role().isAdminAccount();
    }

    public static boolean canPublishToSchool() {
        return role().canManage();
    }

    public static boolean canAskForLeave(Object arg) {
        return role().isStudent();
    }

    public static boolean isFeatureEnabled() {
        return role().isStaff();
    }

    public static boolean hasManagePermission() {
        return role().canManage();
    }

    public static boolean canDelete() {
        return role().canManage();
    }

    public static boolean isGeneralCourseEnabled() {
        return role().isStaff();
    }

    /**
     * Comes from the app mode in AppContext, not from the session role, like isAdminMode,
     * isAdminVersion and the portrait checks.
     */
    public static boolean isTeacherApp() {
        return AppContext.isTeacher();
    }

    public static boolean isAdminMode() {
        return AppContext.isAdminMode();
    }

    public static boolean canEditWorkcell() {
        return role().canManage();
    }

    public static boolean isPrizeShopEnabled() {
        return role().isStaff();
    }

    public static boolean isCreateAllowed() {
        return role().canManage();
    }

    public static boolean canPublishToGroup() {
        return role().canManage();
    }

    public static boolean isGroupHomeworkEnabled() {
        return role().isStaff();
    }

    public static boolean isHomeworkEnabled() {
        return role().isStaff();
    }

    /**
     * The exact negation of canEditLecture for the same argument: locked when the user neither
     * manages nor is the user named by arg.
     */
    public static boolean isTeacherLocked(Object arg) {
        return !role().canManage() && !role().isCurrentUser(idOf(arg));
    }

    public static boolean isManageMode() {
        return role().canManage();
    }

    /**
     * Read from the "isInstEdition" setting through AppContext.flag, not from the session.
     */
    public static boolean isInstEdition() {
        return AppContext.flag("isInstEdition");
    }

    public static boolean isPortraitUi() {
        return AppContext.isPortrait();
    }

    public static boolean canManage() {
        return role().canManage();
    }

    /**
     * Depends only on whether the session has an institution; the argument does not change the
     * answer.
     */
    public static boolean isMomentEnabled(Object arg) {
        return role().hasInstitution();
    }

    public static boolean hasActivityCenter() {
        return role().isStaff();
    }

    public static boolean hasSiteButton() {
        return role().isStaff();
    }

    public static boolean canPublish(Object arg) {
        return role().canManage() || role().isCurrentUser(idOf(arg));
    }

    /**
     * Needs both a teacher role and arg naming the current user, so a manager looking at someone
     * else's item gets false here even though the canManage-or-owner checks would give true.
     */
    public static boolean isTeacherSelf(Object arg) {
        return role().isTeacher() && role().isCurrentUser(idOf(arg));
    }

    public static boolean canAddLesson() {
        return role().canManage();
    }

    public static boolean isInstManager() {
        return role().canManage();
    }

    public static boolean canAdd() {
        return role().canManage();
    }

    /**
     * Open to every session except a trial one, whatever its role.
     */
    public static boolean canShare() {
        return !role().isTrial();
    }

    public static boolean showsBooksTop() {
        return role().isStaff();
    }

    public static boolean canDeleteCategory() {
        return role().canManage();
    }

    public static boolean canViewAll() {
        return role().canManage();
    }

    public static boolean hasAllClassesTab() {
        return role().canManage();
    }

    public static boolean canDeleteCourse() {
        return role().canManage();
    }

    public static boolean isAdminEnabled() {
        return role().canManage();
    }

    public static boolean canRemarkAll() {
        return role().canManage();
    }

    public static boolean allowsEditing() {
        return role().canManage();
    }

    public static boolean isPointsEditable() {
        return role().canManage();
    }

    public static boolean isSheetMenuEnabled() {
        return role().canManage();
    }

    public static boolean canCollectWorkcell() {
        return role().canManage();
    }

    public static boolean isStarWorkEditable() {
        return role().canManage();
    }

    public static boolean hasFilterMenu() {
        return role().canManage();
    }

    public static boolean canShowMyCourse() {
        return role().isStaff();
    }

    public static boolean isCourseOwner(Object arg) {
        // Ownership here is the same test as canPublish and hasDeletePermission: canManage, or arg
        // resolving to the current user's id.
        return role().canManage() || role().isCurrentUser(idOf(arg));
    }

    /**
     * Unlike the other live checks, which ask showLiveEntry, charging for live lessons requires
     * canManage.
     */
    public static boolean isLiveChargeEnabled() {
        return role().canManage();
    }

    public static boolean isMyCourseEnabled() {
        return role().isStaff();
    }

    public static boolean isCourseManageEnabled() {
        return role().canManage();
    }

    public static boolean isAdminTimetableEnabled() {
        return role().canManage();
    }

    public static boolean canEditAllCourses() {
        return role().canManage();
    }

    public static boolean hasDeletePermission(Object arg) {
        return role().canManage() || role().isCurrentUser(idOf(arg));
    }

    public static boolean hasAttendancePermission(Object arg) {
        return role().canManage() || role().isCurrentUser(idOf(arg));
    }

    public static boolean hasAddPermission(Object arg) {
        return role().canManage() || role().isCurrentUser(idOf(arg));
    }

    public static boolean isToggleEnabled() {
        return role().canManage();
    }

    public static boolean useMoreMenu() {
        return role().isStaff();
    }

    public static boolean supportsPublishPlace() {
        return role().canManage();
    }

    /**
     * Needs only a logged-in session, whatever the role; isLogoClickable uses the same test.
     */
    public static boolean allowClick() {
        return role().isLoggedIn();
    }

    /**
     * Constant true; neither role nor mode is consulted.
     */
    public static boolean isCategoryEnabled() {
        return true;
    }

    /**
     * Follows screen orientation from AppContext, as isCategoryTitleMode and isPortraitUi do.
     */
    public static boolean isIconTitleEnabled() {
        return AppContext.isPortrait();
    }

    public static boolean isLogoClickable() {
        return role().isLoggedIn();
    }

    public static boolean isCategoryTitleMode() {
        return AppContext.isPortrait();
    }

    public static boolean isStatisticsEnabled() {
        return role().canManage();
    }

    public static boolean isOrganizationEnabled() {
        return role().canManage();
    }

    public static boolean isBackgroundCourseEnabled() {
        return role().isStaff();
    }

    public static boolean canEditLectures() {
        return role().canManage();
    }

    /**
     * Shown to students only, the same test canAskForLeave uses.
     */
    public static boolean isShowValidity() {
        return role().isStudent();
    }

    public static boolean canManageClasses() {
        return role().canManage();
    }

    public static boolean isHomeworkTabsEnabled() {
        return role().canManage();
    }

    public static boolean isManageMenuEnabled() {
        return role().canManage();
    }

    public static boolean hasAdminRights() {
        return role().canManage();
    }

    public static boolean isTeacher() {
        return role().isTeacher();
    }

    public static boolean isFilterEnabled() {
        return role().canManage();
    }

    public static boolean canAssignTask() {
        return role().canManage();
    }

    /**
     * Asks isTopAdmin rather than canManage, the only check here on that test.
     */
    public static boolean hasFullAccess() {
        return role().isTopAdmin();
    }

    public static boolean canEditCompanyTask() {
        return role().canManage();
    }

    public static boolean isRecordEnabled() {
        return role().isStaff();
    }

    public static boolean isAdminVersion() {
        return AppContext.isAdminMode();
    }

    public static boolean canEnterAllLectures() {
        return role().canManage();
    }

    /**
     * showLiveEntry alone decides live entry, so canStartLive, showStartLive, isLiveEnabled and
     * isLiveTimeEnabled always give the same answer.
     */
    public static boolean canStartLive() {
        return role().showLiveEntry();
    }

    public static boolean canEditAllBooks() {
        return role().canManage();
    }

    public static boolean showStartLive() {
        return role().showLiveEntry();
    }

    public static boolean isLiveEnabled() {
        return role().showLiveEntry();
    }

    public static boolean isCourseEditable() {
        return role().canManage();
    }

    public static boolean canAddLecture(Object arg) {
        return role().canManage() || role().isCurrentUser(idOf(arg));
    }

    public static boolean canManageLesson(Object arg) {
        return role().canManage() || role().isCurrentUser(idOf(arg));
    }

    /**
     * Viewing is wider than managing: any staff user may view, and so may the user named by arg
     * even without staff or manage rights.
     */
    public static boolean canViewLesson(Object arg) {
        return role().isStaff() || role().isCurrentUser(idOf(arg));
    }

    public static boolean canViewLectureDetail(Object arg) {
        return role().isStaff() || role().isCurrentUser(idOf(arg));
    }

    public static boolean isAdminTimetable() {
        return role().canManage();
    }

    public static boolean isLiveTimeEnabled() {
        return role().showLiveEntry();
    }

    public static boolean isTeacherCourseEnabled() {
        return role().isStaff();
    }

    public static boolean canManageBooks() {
        return role().canManage();
    }

    public static boolean canAddBooks() {
        return role().canManage();
    }

    public static boolean canDeleteBooks() {
        return role().canManage();
    }

    /**
     * Sharing books needs only staff, while managing, adding or deleting them needs canManage.
     */
    public static boolean canShareBooks() {
        return role().isStaff();
    }

    public static boolean canEditCategories() {
        return role().canManage();
    }

    public static boolean canAddItem() {
        return role().canManage();
    }

    public static boolean canDeleteItem() {
        return role().canManage();
    }

    /**
     * Same split as for books: staff may share an item, but adding or deleting one needs
     * canManage.
     */
    public static boolean canShareItem() {
        return role().isStaff();
    }
}
