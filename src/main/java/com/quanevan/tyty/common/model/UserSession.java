package com.quanevan.tyty.common.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quanevan.common.app.eIndustryType;
import com.quanevan.service.ai.model.MathHistoryInfoResponse;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.GetInstitutionResponse;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.manager.SessionManager;
import com.quanevan.tyty.common.model.user.MyInstitution;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.common.model.user.UserDataCache;
import com.quanevan.tyty.common.model.user.UserFlags;
import com.quanevan.tyty.common.model.user.UserLogger;
import com.quanevan.tyty.common.model.user.UserPreferences;

/**
 * Per-user session state: profile, institution, cached data and role checks that all read the
 * current profile.
 */
public class UserSession {

    public MyProfile profile;//用户信息
    public MyInstitution institution;//机构信息
    public SSubject subject;
    public UserPreferences userPreferences = new UserPreferences();
    public UserLogger userSettings = new UserLogger();
    public UserDataCache userDataCache = null;
    public String pendingUserId = null;
    public SessionManager manager;
    public UserFlags userFlags = new UserFlags();

    /**
     * Leaves subject and userDataCache null; only the AuthResponse constructor sets them.
     */
    public UserSession(Context context) {
        profile = new MyProfile(context);
        institution = new MyInstitution(context);
    }

    public UserSession(Context context, AuthResponse authReponse) {
        profile = new MyProfile(context);
        institution = new MyInstitution(context);
        subject = new SSubject(context);
        // The profile must be filled from the auth response before the cache below is keyed by
        // profile.userId.
        profile.fromAuthResponse(authReponse);
        profile.saveSubjects(false);
        profile.save();
        // Clears any institution data stored earlier, so a new login never keeps the previous
        // account's institution.
        institution.clear();
        userDataCache = new UserDataCache(profile.userId);
    }

    /**
     * Rebuilds the cache for the current profile.userId, for example after the user id has
     * changed.
     */
    public void refreshUserData() {
        userDataCache = new UserDataCache(profile.userId);
    }

    public boolean isAvailable() {
        return profile.isUserAvailable;
    }

    public boolean isCurrentUser(String userId) {
        // A null id never matches, even if profile.userId is also null.
        return userId != null && userId.equals(profile.userId);
    }

    public boolean isCurrentUser(SUser user) {
        return user != null && isCurrentUser(user.userId);
    }

    public boolean isGroupAdmin() {
        return profile.role == eGroupRole.groupAdmin;
    }

    public boolean isAdminAccount() {
        // Needs groupAdmin plus a username starting with "admin"; adminRole is not checked here.
        return profile.role == eGroupRole.groupAdmin && profile.username != null && profile.username.startsWith("admin");
    }

    public boolean isAdminLevel2() {
        return profile.role == eGroupRole.groupAdmin && profile.username != null && profile.username.startsWith("admin") && profile.adminRole == 2;
    }

    public boolean isAdminLevel3() {
        return profile.role == eGroupRole.groupAdmin && profile.username != null && profile.username.startsWith("admin") && profile.adminRole == 3;
    }

    public boolean isAdminLevel1() {
        return profile.role == eGroupRole.groupAdmin && profile.username != null && profile.username.startsWith("admin") && profile.adminRole == 1;
    }

    public boolean isPlainGroupAdmin() {
        // True for any groupAdmin outside levels 1 to 3, including "admin" accounts whose
        // adminRole is another value.
        return profile.role == eGroupRole.groupAdmin && !isAdminLevel1() && !isAdminLevel2() && !isAdminLevel3();
    }

    public boolean isTopAdmin() {
        // Level 3 admins are not top admins.
        return isAdminLevel1() || isAdminLevel2();
    }

    public boolean isSaler() {
        return profile.role == eGroupRole.saler;
    }

    public boolean isSalerUser(SUser user) {
        return user != null && user.role == eGroupRole.saler;
    }

    public void refreshMyProfile(ServiceCallback<MyProfileResponse> callback) {
        // 3 retries means up to 4 requests in all (tryCount 3, 2, 1, 0).
        requestMyProfile(callback, 3);
    }

    private void requestMyProfile(final ServiceCallback<MyProfileResponse> callback, final int tryCount) {
        Log.v("GetMyProfile", String.format("call updateMyProfile token:%s", AppContext.UserRole.profile.token));
        ServiceApi.UserApi.getMyProfile(eIndustryType.All, new ServiceCallback<MyProfileResponse>() {
            @Override
            public void onFinish(MyProfileResponse myProfileResponse, Exception e) {
                // On success the profile is stored, then listeners, login, callback, reporting and
                // the user info update run in that order.
                if (e == null && myProfileResponse.isSucess()) {
                    profile.fromMyProfileResponse(myProfileResponse);
                    profile.save();
                    profile.saveCampuses();
                    profile.saveSubjects(true);
                    // Uses the userId from the response rather than from the stored profile.
                    if (AppContext.userIdListener != null) AppContext.userIdListener.onUserIdChanged(myProfileResponse.userProfile.userId);
                    // The account service login is skipped when the profile has no userId.
                    if (!TextUtils.isEmpty(profile.userId)) {
                        String instID = profile.instId;
                        AppContext.services.accountService.login(profile.userId, profile.mobile, profile.username, profile.token, instID);
                    }
                    if (null != callback)
                        callback.onFinish(myProfileResponse, e);
                    // Runs after the callback, so callers see the response before an invalid id is
                    // reported.
                    if (profile.userId == null || profile.userId.equals("0")) {
                        AppContext.services.reporter.report("User", "无效的用户id");
                    }
                    AppContext.userInfoUpdater.updateUser(profile.username, "", profile.photourl);
                } else {
                    if (myProfileResponse != null) {
                        Log.v("GetMyProfile", String.format("fail code %d, message:%s", myProfileResponse.code, myProfileResponse.message));
                    } else {
                        Log.v("GetMyProfile", String.format("fail exception %s", e.getMessage()));
                    }
                    // Only a thrown exception is retried; a server reply with a failure code goes
                    // straight to the callback.
                    if (tryCount > 0 && e != null) {
                        requestMyProfile(callback, tryCount - 1);
                    } else {
                        if (null != callback)
                            callback.onFinish(myProfileResponse, e);
                    }
                }
            }
        });
    }

    public void refreshAiData(final ServiceCallback<MathHistoryInfoResponse> callback) {
        ServiceApi.AiApi.getMathHistoryInfo(new ServiceCallback<MathHistoryInfoResponse>() {
            @Override
            public void onFinish(MathHistoryInfoResponse response, Exception e) {
                if (e == null && response.isSucess()) {
                    profile.updateAiData(response.recordCount, response.contentCount);
                    profile.save();
                    if (callback != null) {
                        // Success always hands the callback a null exception.
                        callback.onFinish(response, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFinish(response, e);
                    }
                }
            }
        });
    }

    public void refreshInstitution(final ServiceCallback<ServiceResponse> callback) {
        // With no institution no request is made and the callback is never invoked.
        if (hasInstitution()) {
            requestInstitution(callback, 3);
        }
    }

    private void requestInstitution(final ServiceCallback<ServiceResponse> callback, final int tryCount) {
        Log.v("updateMyInstituion", String.format("call updateMyInstituion token:%s", AppContext.UserRole.profile.token));
        ServiceApi.InstitutionApi.getInstitution(profile.instId, new ServiceCallback<GetInstitutionResponse>() {
            @Override
            public void onFinish(GetInstitutionResponse getInstitutionResponse, Exception e) {
                if (e == null && getInstitutionResponse.isSucess()) {
                    institution.setWebPopupMessage(getInstitutionResponse.webPopupMessage);
                    institution.fromSInstitution(getInstitutionResponse.institution);
                    institution.save();

                    if (null != callback)
                        callback.onFinish(getInstitutionResponse, e);

                } else {// try again
                    if (getInstitutionResponse != null) {
                        Log.v("updateMyInstituion", String.format("fail code %d, message:%s", getInstitutionResponse.code, getInstitutionResponse.message));
                    } else {
                        Log.v("updateMyInstituion", String.format("fail exception %s", e.getMessage()));
                    }
                    // Unlike the profile request, any failure is retried, including failure codes
                    // from the server.
                    if (tryCount > 0) {
                        requestInstitution(callback, tryCount - 1);
                    } else {
                        if (null != callback)
                            callback.onFinish(getInstitutionResponse, e);
                    }
                }
            }
        });
    }

    public boolean isStaff() {
        // Covers admins, teachers, head teachers and educators; salers, students and trial users
        // are not staff.
        return profile.role == eGroupRole.groupAdmin || profile.role == eGroupRole.groupTeacher || profile.role == eGroupRole.groupHeadTeacher || isEducator();
    }
    public boolean canArrangeCourse() {//排课权限
        // Role and flag are read from AppContext.UserRole; only isEducator reads this instance.
        if (AppContext.UserRole.institution.canTeacherArrangeCourse) {
            return AppContext.UserRole.isStaff();
        } else {
            return AppContext.UserRole.isGroupAdmin() || AppContext.UserRole.isHeadTeacher() || isEducator();
        }
    }

    public boolean canManage() {//需要管理权限时用这个
        return AppContext.UserRole.isGroupAdmin() || AppContext.UserRole.isHeadTeacher() || isEducator();
    }

    public boolean isTeacher() {
        return profile.role == eGroupRole.groupTeacher || profile.role == eGroupRole.groupHeadTeacher;
    }

    public boolean isPlainTeacher() {
        return profile.role == eGroupRole.groupTeacher;
    }

    public boolean isStudent() {
        return profile.role == eGroupRole.groupMember;
    }

    public boolean isHeadTeacher() {
        return profile.role == eGroupRole.groupHeadTeacher;
    }

    public boolean isEducator() {
        return profile.role == eGroupRole.groupEducator;
    }

    public boolean isEducatorOrAdmin() {
        return profile.role == eGroupRole.groupEducator || profile.role == eGroupRole.groupAdmin;
    }

    public boolean hasInstitution() {
        // An instId of "0" counts as no institution.
        return profile.instId != null && !profile.instId.equals("0");
    }

    public boolean isTrial() {
        return profile.role == eGroupRole.groupTrial;
    }

    // 管理者权限（group管理者&老师）
    public static boolean isManagerRole(eGroupRole role) {
        // Same roles as isStaff, but for any given role rather than the current user.
        return role == eGroupRole.groupAdmin
                || role == eGroupRole.groupTeacher
                || role == eGroupRole.groupHeadTeacher
                || role == eGroupRole.groupEducator;
    }

    public boolean canEvaluateStudents() {
        // Needs the institution to allow evaluation and the app not to have it disabled.
        return AppContext.UserRole.institution.canEvaluate() && !AppContext.isEvaluationDisabled();
    }

    public boolean isAdminOrEducator() {
        return isGroupAdmin() || isEducator();
    }

    //是否有私聊权限
    public boolean canChatPrivately() {
        // chatType is a bit set: 1 private, 2 group, 4 class, 8 school; every chat also needs a hx
        // user name.
        return profile.hasHxUserName() && ((institution.chatType & 1) != 0);
    }

    public boolean canChatGroup() {
        return profile.hasHxUserName() && ((institution.chatType & 2) != 0) && !AppContext.isGroupChatHidden();
    }

    public boolean canChatClass() {
        return profile.hasHxUserName() && ((institution.chatType & 4) != 0);
    }

    public boolean canChatSchool() {
        return profile.hasHxUserName() && ((institution.chatType & 8) != 0);
    }

    @Deprecated
    public boolean canUseChat() {
        return canUseChatFull();
    }

    public boolean canUseChatFull() {
        // 0x18 needs bits 8 and 16 both set, and hasFullChat needs bits 2 and 4; chatType 30
        // passes, 14 fails.
        return profile.hasHxUserName() && ((institution.chatType & 0x18) == 24) && AppContext.UserRole.hasFullChat();
    }

    //hxusername不为空，同时 chatType 包含 2 和 4 两个位
    public boolean hasFullChat() {
        return profile.hasHxUserName() && ((institution.chatType & 6) == 6);
    }

    public boolean isMultiSubjectSaler() {
        // A saler with a single subject does not count.
        return (this.profile.role == eGroupRole.saler && this.profile.getSubjects() != null && this.profile.getSubjects().size() > 1);
    }

    public boolean hasSwitchableSubjects() {
        return (this.profile.role == eGroupRole.saler && this.profile.getSubjectsWithoutWorkShow().size() > 1);
    }

    public boolean hasSubjectsForSale() {
        return (this.profile.role == eGroupRole.saler && this.profile.getSubjectsCanSwitchForSale().size() > 1);
    }

    public int countSwitchableSubjects() {
        if (this.profile.role == eGroupRole.saler) {
            // Non-salers always get 0.
            return this.profile.getSubjectsCanSwitchForSale().size();
        }
        return 0;
    }

    public boolean showTytyMall() {
        // Admin accounts always see the mall, whatever the institution config says.
        if (isAdminAccount()) {
            return true;
        }

        return canManage() && institution.instExtendConfig.normalManagerShowTytyMall;
    }

    public boolean showLiveEntry() {
        if (isPlainTeacher()) {
            // Plain teachers need hasTeacherLiveNow, and a null config means no entry; other roles
            // only need to be staff.
            return AppContext.UserRole.institution.instExtendConfig != null && AppContext.UserRole.institution.instExtendConfig.hasTeacherLiveNow;
        }
        return isStaff();
    }

    //用于优化用户账号的隐藏显示信息
    public boolean hideSensitiveReductionInfo() {
        // Only students are affected; a null config leaves the info shown.
        return isStudent() && AppContext.UserRole.institution.instExtendConfig != null && AppContext.UserRole.institution.instExtendConfig.isHideSensitiveInfoOfReductionPolicyForStu;
    }

    public boolean hasAdvancedQuality() {
        return isStudent() && institution.isQualityAdvanced();
    }
}
