/*
 * Holds the logged-in user's session: the profile, the institution, per-user flags and caches, and
 * the many yes/no role and permission checks the app reads. A session built from an AuthResponse
 * clears and refills the stored profile, saves it and points the current group at the user's own
 * group. refreshMyProfile and refreshInstitution then update profile and institution from the
 * backend, retrying up to three times on failure, and save them. Most permission methods come down
 * to a few core tests on profile.role (isStaff, canManage, isTrial, isStudent, isTopAdmin), to
 * institution.chatType bits, or to an edition flag read with AppContext.flag. Several methods and
 * nested trackers read AppContext.UserRole rather than this instance, so their answers come from
 * the global session. loadCustomConfig chains three page-configuration requests before refreshing
 * the institution.
 */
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
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.model.user.CustomConfigHolder;
import com.quanevan.tyty.common.model.user.MyInstitution;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.common.model.user.UserDataCache;
import com.quanevan.tyty.common.model.user.UserFlags;
import com.quanevan.tyty.common.model.user.UserLogger;
import com.quanevan.tyty.common.model.user.UserPreferences;

public class UserSession {

    /**
     * Filled from the auth response or from getMyProfile; its role, instId, groupId, userId and
     * token drive the checks below.
     */
    public MyProfile profile;//用户信息
    public MyInstitution institution;//机构信息
    /**
     * Set only by the AuthResponse constructor; the Context-only constructor leaves it null.
     */
    public SSubject subject;
    public UserPreferences userPreferences = new UserPreferences();
    public UserLogger userSettings = new UserLogger();
    /**
     * Keyed by profile.userId: built by the AuthResponse constructor and by refreshUserData, set
     * back to null by clear, and still null after the Context-only constructor.
     */
    public UserDataCache userDataCache = null;
    public String pendingUserId = null;
    public SessionManager manager;
    /**
     * clear swaps in a new UserFlags, so annualReportId and mallMode go back to whatever a fresh
     * UserFlags holds.
     */
    public UserFlags userFlags = new UserFlags();

    /**
     * Only profile and institution are created here; subject and userDataCache stay null, and
     * currentGroup and group stay null until refreshMyProfile succeeds.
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
        // profile.userId, and holds only the account that logged in, not what an earlier one left.
        profile.clear();
        profile.fromAuthResponse(authReponse);
        // A response without a user leaves annualReportId null rather than failing;
        // refreshMyProfile sets it again from userProfile.
        userFlags.annualReportId = authReponse.user == null ? null : authReponse.user.annualReportId;
        profile.saveSubjects(false);
        profile.save();
        // The earlier account's institution is dropped here, so joinOwnGroup below reads
        // institution.title after this clear; only refreshInstitution loads it again.
        institution.clear();
        joinOwnGroup();
        userDataCache = new UserDataCache(profile.userId);
    }

    /**
     * Replaces the cache with a new one for whatever profile.userId holds now; the earlier
     * instance is no longer referenced by this session.
     */
    public void refreshUserData() {
        userDataCache = new UserDataCache(profile.userId);
    }

    public boolean isAvailable() {
        return profile.isUserAvailable;
    }

    /**
     * Exact string match against profile.userId; a null argument never matches.
     */
    public boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(profile.userId);
    }

    /**
     * False for a null SUser and, through the String overload, for an SUser whose userId is null.
     */
    public boolean isCurrentUser(SUser user) {
        return user != null && isCurrentUser(user.userId);
    }

    public boolean isGroupAdmin() {
        return profile.role == eGroupRole.groupAdmin;
    }

    /**
     * The prefix test is case sensitive: a groupAdmin named adminA passes, one named AdminA does
     * not, and a null username fails.
     */
    public boolean isAdminAccount() {
        return profile.role == eGroupRole.groupAdmin && profile.username != null && profile.username.startsWith("admin");
    }

    /**
     * The level checks add profile.adminRole on top of the isAdminAccount test: 1, 2 and 3 each
     * select one level, and any other adminRole matches none of them.
     */
    public boolean isAdminLevel2() {
        return profile.role == eGroupRole.groupAdmin && profile.username != null && profile.username.startsWith("admin") && profile.adminRole == 2;
    }

    public boolean isAdminLevel3() {
        return profile.role == eGroupRole.groupAdmin && profile.username != null && profile.username.startsWith("admin") && profile.adminRole == 3;
    }

    public boolean isAdminLevel1() {
        return profile.role == eGroupRole.groupAdmin && profile.username != null && profile.username.startsWith("admin") && profile.adminRole == 1;
    }

    /**
     * Any groupAdmin not at levels 1 to 3. Example: role groupAdmin, username adminX, adminRole 0
     * gives isAdminAccount true and isPlainGroupAdmin true; with adminRole 2 this gives false.
     */
    public boolean isPlainGroupAdmin() {
        return profile.role == eGroupRole.groupAdmin && !isAdminLevel1() && !isAdminLevel2() && !isAdminLevel3();
    }

    /**
     * Levels 1 and 2 only; a level 3 admin is not a top admin, so isOwner() and the other methods
     * built on this say false for it.
     */
    public boolean isTopAdmin() {
        return isAdminLevel1() || isAdminLevel2();
    }

    public boolean isSaler() {
        return profile.role == eGroupRole.saler;
    }

    /**
     * Tests the given user's role, not the session's.
     */
    public boolean isSalerUser(SUser user) {
        return user != null && user.role == eGroupRole.saler;
    }

    /**
     * Starts with three retries, so up to four requests are made in all when each fails with an
     * exception.
     */
    public void refreshMyProfile(ServiceCallback<MyProfileResponse> callback) {
        requestMyProfile(callback, 3);
    }

    /**
     * Retries by recursion: each failure with an exception starts a new request with tryCount one
     * lower, so tryCount 3 leads to attempts at 3, 2, 1 and 0 before the callback sees the last
     * failure. The callback is called once per chain, on the final outcome.
     */
    private void requestMyProfile(final ServiceCallback<MyProfileResponse> callback, final int tryCount) {
        Log.v("GetMyProfile", String.format("call updateMyProfile token:%s", AppContext.UserRole.profile.token));
        ServiceApi.userService.getMyProfile(eIndustryType.All, new ServiceCallback<MyProfileResponse>() {
            @Override
            public void onFinish(MyProfileResponse myProfileResponse, Exception e) {
                if (e == null && myProfileResponse.isSucess()) {
                    // The profile is filled first because joinOwnGroup reads profile.groupId and
                    // the saves below write what was just read.
                    profile.fromMyProfileResponse(myProfileResponse);
                    userFlags.annualReportId = myProfileResponse.userProfile == null ? null : myProfileResponse.userProfile.annualReportId;
                    joinOwnGroup();
                    profile.save();
                    profile.saveCampuses();
                    profile.saveSubjects(true);
                    // The listener is told only when the response carries a userProfile; otherwise
                    // this step is skipped.
                    if (AppContext.userIdListener != null && myProfileResponse.userProfile != null) AppContext.userIdListener.onUserIdChanged(myProfileResponse.userProfile.userId);
                    // The account service is logged in only with a non-empty userId, and gets
                    // profile.instId as its last argument.
                    if (!TextUtils.isEmpty(profile.userId)) {
                        String instID = profile.instId;
                        AppContext.services.accountService.login(profile.userId, profile.mobile, profile.username, profile.token, instID);
                    }
                    // The caller's callback runs before the invalid-id report and before
                    // userInfoUpdater, so those two steps come after whatever the callback does.
                    if (null != callback)
                        callback.onFinish(myProfileResponse, e);
                    // A null id or the id 0 is sent to the reporter but not treated as a failure:
                    // the callback has already had the successful response.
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
                    // Only failures with an exception are retried; a response that arrives but is
                    // not successful goes straight to the callback, as does the last failure once
                    // tryCount has reached 0.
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

    /**
     * Single request with no retry: on success the AI record and content counts are stored and
     * saved and the callback gets a null error; otherwise it gets the response and exception as
     * received.
     */
    public void refreshAiData(final ServiceCallback<MathHistoryInfoResponse> callback) {
        ServiceApi.aiService.getMathHistoryInfo(new ServiceCallback<MathHistoryInfoResponse>() {
            @Override
            public void onFinish(MathHistoryInfoResponse response, Exception e) {
                if (e == null && response.isSucess()) {
                    profile.updateAiData(response.recordCount, response.contentCount);
                    profile.save();
                    if (callback != null) {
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

    /**
     * With no institution nothing happens: no request is made and the callback is never called, so
     * callers waiting on it get no answer in that case.
     */
    public void refreshInstitution(final ServiceCallback<ServiceResponse> callback) {
        if (hasInstitution()) {
            requestInstitution(callback, 3);
        }
    }

    /**
     * Same retry shape as requestMyProfile, with tryCount 3 giving up to four requests, but here
     * any failure is retried, including a non-successful response without an exception.
     */
    private void requestInstitution(final ServiceCallback<ServiceResponse> callback, final int tryCount) {
        Log.v("updateMyInstituion", String.format("call updateMyInstituion token:%s", AppContext.UserRole.profile.token));
        ServiceApi.institutionService.getInstitution(profile.instId, new ServiceCallback<GetInstitutionResponse>() {
            @Override
            public void onFinish(GetInstitutionResponse getInstitutionResponse, Exception e) {
                if (e == null && getInstitutionResponse.isSucess()) {
                    // Fields are written and saved before the callback runs; the group title set
                    // by joinOwnGroup is not updated here.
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

    /**
     * Admin, teacher, head teacher or educator; saler, member, trial and a null role are not
     * staff.
     */
    public boolean isStaff() {
        return profile.role == eGroupRole.groupAdmin || profile.role == eGroupRole.groupTeacher || profile.role == eGroupRole.groupHeadTeacher || isEducator();
    }
    /**
     * When the institution lets teachers arrange courses, every staff role may; otherwise a plain
     * groupTeacher is left out. These role checks read AppContext.UserRole, except isEducator,
     * which reads this instance.
     */
    public boolean canArrangeCourse() {//排课权限
        if (AppContext.UserRole.institution.canTeacherArrangeCourse) {
            return AppContext.UserRole.isStaff();
        } else {
            return AppContext.UserRole.isGroupAdmin() || AppContext.UserRole.isHeadTeacher() || isEducator();
        }
    }

    /**
     * True for groupAdmin, groupHeadTeacher and groupEducator, read from AppContext.UserRole apart
     * from isEducator; a plain groupTeacher is excluded. Many methods below return exactly this
     * result.
     */
    public boolean canManage() {//需要管理权限时用这个
        return AppContext.UserRole.isGroupAdmin() || AppContext.UserRole.isHeadTeacher() || isEducator();
    }

    /**
     * Plain and head teachers; educators are not included.
     */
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

    /**
     * An institution exists when instId is non-null and not the string 0; an empty instId still
     * counts as one.
     */
    public boolean hasInstitution() {
        return profile.instId != null && !profile.instId.equals("0");
    }

    public boolean isTrial() {
        return profile.role == eGroupRole.groupTrial;
    }

    // 管理者权限（group管理者&老师）
    public static boolean isManagerRole(eGroupRole role) {
        // Static form of the role set isStaff checks, usable for any role value; null gives false.
        return role == eGroupRole.groupAdmin
                || role == eGroupRole.groupTeacher
                || role == eGroupRole.groupHeadTeacher
                || role == eGroupRole.groupEducator;
    }

    /**
     * Both reads go to the global session's institution and app state, not this instance's.
     */
    public boolean canEvaluateStudents() {
        return AppContext.UserRole.institution.canEvaluate() && !AppContext.isEvaluationDisabled();
    }

    /**
     * Same roles as isEducatorOrAdmin, reached through isGroupAdmin and isEducator.
     */
    public boolean isAdminOrEducator() {
        return isGroupAdmin() || isEducator();
    }

    //是否有私聊权限
    public boolean canChatPrivately() {
        // institution.chatType is read as bits: 1 private, 2 group, 4 class, 8 school; each of
        // these checks also needs profile.hasHxUserName().
        return profile.hasHxUserName() && ((institution.chatType & 1) != 0);
    }

    /**
     * Group chat also needs the app not to hide it: chatType 2 with group chat hidden gives false.
     */
    public boolean canChatGroup() {
        return profile.hasHxUserName() && ((institution.chatType & 2) != 0) && !AppContext.isGroupChatHidden();
    }

    public boolean canChatClass() {
        return profile.hasHxUserName() && ((institution.chatType & 4) != 0);
    }

    public boolean canChatSchool() {
        return profile.hasHxUserName() && ((institution.chatType & 8) != 0);
    }

    /**
     * Gives the same answer as canUseChatFull.
     */
    @Deprecated
    public boolean canUseChat() {
        return canUseChatFull();
    }

    /**
     * Needs bits 8 and 16 here and bits 2 and 4 through hasFullChat, which reads
     * AppContext.UserRole. Example: chatType 30 (2+4+8+16) passes; 14 fails because 14 & 0x18 is
     * 8, not 24.
     */
    public boolean canUseChatFull() {
        return profile.hasHxUserName() && ((institution.chatType & 0x18) == 24) && AppContext.UserRole.hasFullChat();
    }

    //hxusername不为空，同时 chatType 包含 2 和 4 两个位
    public boolean hasFullChat() {
        // Example: chatType 6 or 7 passes; 2 or 4 alone fails.
        return profile.hasHxUserName() && ((institution.chatType & 6) == 6);
    }

    /**
     * Salers only; a null subject list gives false, as does a list of one subject.
     */
    public boolean isMultiSubjectSaler() {
        return (this.profile.role == eGroupRole.saler && this.profile.getSubjects() != null && this.profile.getSubjects().size() > 1);
    }

    /**
     * Tests a different list than hasSubjectsForSale, so the two can disagree for the same saler.
     */
    public boolean hasSwitchableSubjects() {
        return (this.profile.role == eGroupRole.saler && this.profile.getSubjectsWithoutWorkShow().size() > 1);
    }

    public boolean hasSubjectsForSale() {
        return (this.profile.role == eGroupRole.saler && this.profile.getSubjectsCanSwitchForSale().size() > 1);
    }

    /**
     * Size of the same list hasSubjectsForSale tests. Example: a saler with 2 such subjects gets 2
     * here and true there, a saler with 1 gets 1 and false, and any other role gets 0.
     */
    public int countSwitchableSubjects() {
        if (this.profile.role == eGroupRole.saler) {
            return this.profile.getSubjectsCanSwitchForSale().size();
        }
        return 0;
    }

    /**
     * Admin accounts always see the mall; other managers only when the institution's extended
     * config exists and turns normalManagerShowTytyMall on.
     */
    public boolean showTytyMall() {
        if (isAdminAccount()) {
            return true;
        }

        return canManage() && institution.instExtendConfig != null && institution.instExtendConfig.normalManagerShowTytyMall;
    }

    /**
     * Plain teachers depend on hasTeacherLiveNow in the global institution's config, and get false
     * when that config is null. Every other role falls back to isStaff, so head teachers, admins
     * and educators get true and students, salers and trial users false.
     */
    public boolean showLiveEntry() {
        if (isPlainTeacher()) {
            return AppContext.UserRole.institution.instExtendConfig != null && AppContext.UserRole.institution.instExtendConfig.hasTeacherLiveNow;
        }
        return isStaff();
    }

    //用于优化用户账号的隐藏显示信息
    public boolean hideSensitiveReductionInfo() {
        // Students only, and only when the global institution's config exists and sets the flag.
        return isStudent() && AppContext.UserRole.institution.instExtendConfig != null && AppContext.UserRole.institution.instExtendConfig.isHideSensitiveInfoOfReductionPolicyForStu;
    }

    /**
     * Students with an advanced-quality institution; every other role gets false.
     */
    public boolean hasAdvancedQuality() {
        return isStudent() && institution.isQualityAdvanced();
    }

    // ---------------------------------------------------------------------------------------
    // Session state and role checks read by the rest of the app through AppContext.UserRole.
    // The official flag comes only from the backend's answer (profile.official). Questions that
    // the profile, the role or the institution do not answer are this build's edition
    // (AppContext.flag, assets/appflags.properties).
    // ---------------------------------------------------------------------------------------

    public AppContext.ProgressUi progress = new AppContext.ProgressUi();
    /**
     * Both fields start false, and the getters return them unchanged.
     */
    public RegisterConfig registerConfig = new RegisterConfig();
    /**
     * Points at the single shared ServerTime instance, so every session reads the same clock.
     */
    public AppContext.ServerTime serverClock = AppContext.ServerTime.SHARED;
    public AnnualReport annualReport = new AnnualReport();
    public ReportSettings reportSettings = new ReportSettings();
    public AppConfig appConfig = new AppConfig();
    public Authority authority = new Authority();
    /**
     * Same object as authority: a write through either name is seen through the other.
     */
    public Authority extraRights = authority;
    /**
     * currentGroup and group are set together, to one GroupRef, by joinOwnGroup; they stay null
     * until a login or a successful profile refresh.
     */
    public GroupRef currentGroup;
    public GroupRef group;
    public GroupRef currentClass;
    public RoleInfo role;
    /** The live room open now; its id is the activity that shows it. */
    public LiveRoom currentRoom = new LiveRoom();
    public com.quanevan.tyty.common.model.material.library.MaterialLibrary myMaterialLibrary;
    public WechatProgInfo wechatProgInfo = new WechatProgInfo();
    public MyInstitution instSettings;
    /**
     * contentStats and contents are two separate Counters, so a value stored in one is not visible
     * in the other.
     */
    public Counters contentStats = new Counters();
    public Counters contents = new Counters();
    public ProgressRecorder progressRecorder = new ProgressRecorder();
    public StudyRecord studyRecord = new StudyRecord();
    public LoginEvents loginEvents = new LoginEvents();
    /**
     * Same object as loginEvents: listeners added through either name are run by either one's
     * dispatch.
     */
    public LoginEvents loginNotifier = loginEvents;
    public UsageTracker usageTracker = new UsageTracker();
    public SocialState social = new SocialState();

    public static class RegisterConfig {
        public boolean enabled;
        public boolean hideApply;

        public boolean isEnabled() {
            return enabled;
        }

        public boolean hideApply() {
            return hideApply;
        }
    }

    public static class AnnualReport {
        public String url;
    }

    public static class ReportSettings {
        public String annualTitle;
    }

    public static class AppConfig {
        public String homePageType;
    }

    public static class Authority {
        public boolean allowed;
        public boolean canOwnContent;
    }

    /** The user's own group, the institution's (profile.groupId): currentGroup and group name it. */
    private void joinOwnGroup() {
        // Built fresh on each call, so a caller still holding the old GroupRef keeps the old
        // values.
        GroupRef own = new GroupRef();
        own.id = own.groupId = profile.groupId;
        // Reads institution.title as it is now; a later refreshInstitution does not change this
        // title until joinOwnGroup runs again on the next profile refresh.
        own.title = institution.title;
        currentGroup = group = own;
    }

    /**
     * As built by joinOwnGroup, id and groupId hold the same value.
     */
    public static class GroupRef {
        public String id;
        public String groupId;
        public String title;
    }

    public static class RoleInfo {
        public String title;
    }

    public static class WechatProgInfo {
        public String wechatProgUrl;
        public String wechatProgTitle;
    }

    /** Counts kept per content id for the session. */
    public static class Counters {
        /**
         * One value per id: a later write replaces the earlier one, and get returns null for an id
         * never written.
         */
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public void update(String id, Object value) {
            values.put(id, value);
        }

        /**
         * Stores like update, replacing any earlier value for id.
         */
        public void add(String id, Object value) {
            values.put(id, value);
        }

        public Object get(String id) {
            return values.get(id);
        }
    }

    /** Playback positions, in seconds, per content id. */
    public static class ProgressRecorder {
        /**
         * Latest position per content id; saveProgress and saveAgcProgress write the same map, so
         * one overwrites the other for the same id.
         */
        private final java.util.Map<String, Integer> positions = new java.util.HashMap<>();

        public void saveProgress(String contentId, int seconds, Object contentType) {
            positions.put(contentId, seconds);
        }

        public void saveAgcProgress(String contentId, int seconds) {
            positions.put(contentId, seconds);
        }

        /**
         * An id with no saved position reads as 0 seconds.
         */
        public int getProgress(String contentId) {
            Integer s = positions.get(contentId);
            return s == null ? 0 : s;
        }
    }

    /** Study records of this session per lesson or content id. */
    public static class StudyRecord {
        /**
         * Three maps, one per kind of record; each keeps only the latest record for an id.
         */
        public final java.util.Map<String, Object> practice = new java.util.HashMap<>();
        public final java.util.Map<String, Object> creation = new java.util.HashMap<>();
        public final java.util.Map<String, Object> attached = new java.util.HashMap<>();

        public void recordPractice(String lessonId, Object record, Object contentType) {
            practice.put(lessonId, record);
        }

        public void recordCreation(String contentId, Object record) {
            creation.put(contentId, record);
        }

        public void recordAttached(String contentId, Object record, Object contentType) {
            attached.put(contentId, record);
        }
    }

    /** Tells listeners that a login finished. */
    public static class LoginEvents {
        /**
         * Listeners run in the order they were added.
         */
        private final java.util.List<Runnable> listeners = new java.util.ArrayList<>();

        public void addListener(Runnable listener) {
            listeners.add(listener);
        }

        public void dispatch() {
            // Iterates a copy, so a listener that adds another during dispatch causes no
            // ConcurrentModificationException; the new one first runs on the next dispatch.
            for (Runnable r : new java.util.ArrayList<>(listeners)) {
                r.run();
            }
        }

        /**
         * Same as dispatch.
         */
        public void notifyLogin() {
            dispatch();
        }
    }

    /** Hands the user's active time (UserLogger) on when asked to sync. */
    public static class UsageTracker {
        public long syncedMillis;

        public void sync(Context context) {
            // Reads the global session's elapsed time, not this instance's, and stores 0 when
            // there is no global session.
            syncedMillis = AppContext.UserRole == null ? 0 : AppContext.UserRole.userSettings.getElapsedMillis();
        }
    }

    public static class SocialState {
        public Object lastResponse;

        /**
         * Keeps only the last response passed in.
         */
        public void update(Object response) {
            lastResponse = response;
        }
    }

    /**
     * Needs both a non-empty userId and a non-empty token; a profile with an id but no token is
     * not logged in.
     */
    public boolean isLoggedIn() {
        return profile != null && !TextUtils.isEmpty(profile.userId) && !TextUtils.isEmpty(profile.token);
    }

    public boolean isOfficial() {
        return profile != null && profile.official;
    }

    /** A guest account: one made by the quick (guest) login, as the account says how it was registered. */
    public boolean isGuest() {
        return profile != null && profile.registerType == com.quanevan.service.user.model.eRegisterType.Guest;
    }

    /**
     * Reset by clear, which replaces userFlags.
     */
    public boolean isMallMode() {
        return userFlags.mallMode;
    }

    public boolean canOpenMall() {
        return showTytyMall();
    }

    public boolean shouldOpenMall() {
        return isMallMode();
    }

    /**
     * Mall mode plus a non-empty wechatProgUrl on the institution; a null institution gives false.
     */
    public boolean useSchoolWechatPage() {
        return isMallMode() && institution != null && !TextUtils.isEmpty(institution.wechatProgUrl);
    }

    /** Logs the user out of this session: profile and institution are cleared and stored. */
    public void clear() {
        // Only profile, institution, userDataCache and userFlags are reset. currentGroup, group,
        // subject and the token remembered for the page config stay as they were, so a new login
        // with the same token makes updateCustomConfig skip loading.
        profile.clear();
        institution.clear();
        userDataCache = null;
        userFlags = new UserFlags();
    }

    /**
     * Reports whether the backend answers: it asks for the server time and calls back true on
     * any answer, false when the request fails.
     */
    public void detectOnlineMode(com.quanevan.common.cominterface.FinishCallback callback) {
        // Forwards the callback to AppContext.network unchanged.
        AppContext.network.checkOnline(callback);
    }

    /**
     * The lambda adapts a callback typed ServiceCallback<? super MyProfileResponse> to the exact
     * ServiceCallback<MyProfileResponse> that refreshMyProfile takes, and skips a null callback;
     * fetchProfile, loadProfile and refreshInfo do the same.
     */
    public void loadMyProfile(final ServiceCallback<? super MyProfileResponse> callback) {
        refreshMyProfile((response, e) -> {
            if (callback != null) {
                callback.onFinish(response, e);
            }
        });
    }

    public void fetchProfile(final ServiceCallback<? super MyProfileResponse> callback) {
        refreshMyProfile((response, e) -> {
            if (callback != null) {
                callback.onFinish(response, e);
            }
        });
    }

    public void loadProfile(final ServiceCallback<? super MyProfileResponse> callback) {
        refreshMyProfile((response, e) -> {
            if (callback != null) {
                callback.onFinish(response, e);
            }
        });
    }

    public void refreshInfo(final ServiceCallback<? super MyProfileResponse> callback) {
        refreshMyProfile((response, e) -> {
            if (callback != null) {
                callback.onFinish(response, e);
            }
        });
    }

    /**
     * Adapts a wildcard callback for refreshInstitution, so, as there, it is never called when the
     * user has no institution; loadInstitutionInfo, updateInstitutionInfo, loadOrganization and
     * syncConfig behave alike.
     */
    public void fetchInstitution(final ServiceCallback<? super ServiceResponse> callback) {
        refreshInstitution((response, e) -> {
            if (callback != null) {
                callback.onFinish(response, e);
            }
        });
    }

    public void loadInstitutionInfo(final ServiceCallback<? super ServiceResponse> callback) {
        refreshInstitution((response, e) -> {
            if (callback != null) {
                callback.onFinish(response, e);
            }
        });
    }

    public void updateInstitutionInfo(final ServiceCallback<? super ServiceResponse> callback) {
        refreshInstitution((response, e) -> {
            if (callback != null) {
                callback.onFinish(response, e);
            }
        });
    }

    public void loadOrganization(final ServiceCallback<? super ServiceResponse> callback) {
        refreshInstitution((response, e) -> {
            if (callback != null) {
                callback.onFinish(response, e);
            }
        });
    }

    /** The session token the main page's configuration was last loaded with. */
    private String customConfigToken;

    /**
     * Loads the main page's configuration of this user's role (its tiles and top items, the custom
     * items and modules, the drawer's common functions), then refreshes the institution.
     */
    public void loadCustomConfig(final ServiceCallback<? super ServiceResponse> callback) {
        // Three requests run one after another, each started from the previous callback whether or
        // not it succeeded; a failed step leaves the earlier config in place and the chain goes
        // on.
        ServiceApi.appPagesService.getNoveltyConfig((novelty, e1) -> {
            if (novelty != null && novelty.isSucess()) {
                // The same novelty response is stored as both noveltyConfig and
                // customNoveltyConfig, and in the environment when there is one.
                AppContext.AppModules.noveltyConfig = novelty;
                AppContext.AppModules.customNoveltyConfig = novelty;
                if (AppContext.environment != null) {
                    AppContext.environment.noveltyConfig = novelty;
                }
            }
            ServiceApi.appPagesService.getCustomConfig((custom, e2) -> {
                if (custom != null && custom.isSucess()) {
                    // The custom config is wrapped in a new CustomConfigHolder, and the
                    // environment's userInfo points at that same holder.
                    AppContext.AppModules.customConfig = new CustomConfigHolder(custom);
                    if (AppContext.environment != null) {
                        AppContext.environment.userInfo = AppContext.AppModules.customConfig;
                    }
                }
                ServiceApi.appPagesService.getCommonFunctions((common, e3) -> {
                    if (common != null && common.isSucess()) {
                        AppContext.AppModules.commonFunctionConfig.adminFuncs = common.adminFuncs;
                        AppContext.AppModules.commonFunctionConfig.teachFuncs = common.teachFuncs;
                        AppContext.AppModules.commonFunctionConfig.memberFuncs = common.memberFuncs;
                        if (AppContext.environment != null) {
                            AppContext.environment.noveltyCommon = common;
                        }
                        // The token is recorded only when this last step succeeds, so if common
                        // functions fail, updateCustomConfig loads everything again next time even
                        // when the first two steps worked.
                        customConfigToken = profile.token;
                    }
                    // The cache is cleared on every run, whatever the three steps returned.
                    MainDataHelper.clearCache();
                    // With an institution, the caller gets the outcome of the institution refresh,
                    // and only its final result if it retries; without one, it gets the
                    // common-functions response and error, which may be null or failed.
                    if (hasInstitution()) {
                        refreshInstitution((response, e) -> {
                            if (callback != null) {
                                callback.onFinish(response, e);
                            }
                        });
                    } else if (callback != null) {
                        callback.onFinish(common, e3);
                    }
                });
            });
        });
    }

    /** As loadCustomConfig, unless it was loaded in this session (same token) already. */
    public void updateCustomConfig(final ServiceCallback<? super ServiceResponse> callback) {
        // Loading is skipped only when the current token is non-null and equals the one saved
        // after a full load; a null token always loads. Example: after a successful load with
        // token T, a second call with T calls back at once; after a new login with token U it
        // loads again.
        if (profile != null && profile.token != null && profile.token.equals(customConfigToken)) {
            if (callback != null) {
                // The skip path answers with a new empty ServiceResponse and a null error, and
                // does not refresh the institution.
                callback.onFinish(new ServiceResponse(), null);
            }
            return;
        }
        loadCustomConfig(callback);
    }

    public void syncConfig(final ServiceCallback<? super ServiceResponse> callback) {
        refreshInstitution((response, e) -> {
            if (callback != null) {
                callback.onFinish(response, e);
            }
        });
    }

    /**
     * Accepts an SUser or any object whose toString is the id, such as a String; null is never
     * self.
     */
    public boolean isSelf(Object user) {
        return isCurrentUser(userIdOf(user));
    }

    public boolean isCurrentUserId(String userId) {
        return isCurrentUser(userId);
    }

    public boolean isSelfId(String userId) {
        return isCurrentUser(userId);
    }

    public boolean isFromUser(Object user) {
        return isCurrentUser(userIdOf(user));
    }

    public boolean isCreator(Object user) {
        return isCurrentUser(userIdOf(user));
    }

    public boolean isOwner(Object user) {
        return isCurrentUser(userIdOf(user));
    }

    /**
     * Unlike isOwner(Object), which checks identity, this asks for a level 1 or 2 admin.
     */
    public boolean isOwner() {
        return isTopAdmin();
    }

    /**
     * True only when the current user is the given teacher and holds a teacher role, plain or
     * head.
     */
    public boolean isTeacherOf(String teacherUserId) {
        return isTeacher() && isCurrentUser(teacherUserId);
    }

    /**
     * A usable id is non-empty and not the string 0; this does not look at the session.
     */
    public boolean exists(String userId) {
        return !TextUtils.isEmpty(userId) && !"0".equals(userId);
    }

    /** Admins and the user himself are protected from edits by other staff. */
    public boolean isProtectedUser(Object user) {
        // Only an SUser whose role is groupAdmin is protected; a String, any other object and null
        // give false.
        eGroupRole role = roleOf(user);
        return role == eGroupRole.groupAdmin;
    }

    public boolean isProtected(Object user) {
        return isProtectedUser(user);
    }

    public boolean isManagerRole() {
        return isManagerRole(profile.role);
    }

    /**
     * Uses the given user's role; a non-SUser argument has no role and gives false, as in the
     * isStudent and isTeacher overloads below.
     */
    public boolean isStaff(Object user) {
        return isManagerRole(roleOf(user));
    }

    public boolean isStudent(Object user) {
        return roleOf(user) == eGroupRole.groupMember;
    }

    public boolean isTeacher(Object user) {
        eGroupRole role = roleOf(user);
        return role == eGroupRole.groupTeacher || role == eGroupRole.groupHeadTeacher;
    }

    /**
     * Users may edit their own mobile; managers may edit anyone's.
     */
    public boolean canEditMobile(Object user) {
        return isCurrentUser(userIdOf(user)) || canManage();
    }

    /**
     * For the current user the session's profile.role wins over any role on the passed SUser; for
     * others it is the SUser's role, or null for a non-SUser.
     */
    public eGroupRole getRoleOf(Object user) {
        return isCurrentUser(userIdOf(user)) ? profile.role : roleOf(user);
    }

    /**
     * Students query as groupMember; every other role, including saler and trial, queries as
     * groupTeacher.
     */
    public eGroupRole getQueryRole() {
        return isStudent() ? eGroupRole.groupMember : eGroupRole.groupTeacher;
    }

    /**
     * 1 for a saler with switchable subjects, 0 for anyone else.
     */
    public int getSubjectMode() {
        return hasSwitchableSubjects() ? 1 : 0;
    }

    /**
     * An SUser gives its userId; any other non-null object gives its toString, so isSelf on the
     * String 42 compares 42 with profile.userId.
     */
    private static String userIdOf(Object user) {
        if (user instanceof SUser) {
            return ((SUser) user).userId;
        }
        return user == null ? null : user.toString();
    }

    /**
     * Only SUser carries a role; everything else, null included, yields null, which matches none
     * of the role tests.
     */
    private static eGroupRole roleOf(Object user) {
        return user instanceof SUser ? ((SUser) user).role : null;
    }

    /**
     * profile.hasFriend decides this and canRecommendFriends, hasContacts and hasFriendNotice.
     */
    public boolean canAddFriend() {
        return profile.hasFriend;
    }

    /**
     * Like every method below that returns canManage(), true only for groupAdmin, head teacher or
     * educator.
     */
    public boolean canBanUsers() {
        return canManage();
    }

    /**
     * Every check returning !isTrial() is true for any role but groupTrial, including a null role,
     * so a profile with no role yet also gets true.
     */
    public boolean canBatchShare() {
        return !isTrial();
    }

    /**
     * showLiveEntry decides this and canLiveNow, canStartLive, canStartLiveNow and
     * isLiveCourseAccount.
     */
    public boolean canBuyLiveTime() {
        return showLiveEntry();
    }

    public boolean canChat() {
        return canChatPrivately();
    }

    public boolean canCreateCourse() {
        return canManage();
    }

    public boolean canEditAttendance() {
        return canManage();
    }

    public boolean canEditPrice() {
        return canManage();
    }

    public boolean canEditStudents() {
        return canManage();
    }

    public boolean canEditSubject() {
        return canManage();
    }

    public boolean canEditValidity() {
        return canManage();
    }

    public boolean canFilterBySubject() {
        return canManage();
    }

    public boolean canLiveNow() {
        return showLiveEntry();
    }

    public boolean canManageClass() {
        return canManage();
    }

    public boolean canManageClasses() {
        return canManage();
    }

    public boolean canManageContent() {
        return canManage();
    }

    public boolean canManageCourse() {
        return canManage();
    }

    public boolean canManageCourses() {
        return canManage();
    }

    public boolean canManageGroup() {
        return canManage();
    }

    public boolean canMoveOutUsers() {
        return canManage();
    }

    public boolean canMoveUsers() {
        return canManage();
    }

    public boolean canRecommendFriends() {
        return profile.hasFriend;
    }

    public boolean canRecord() {
        return !isTrial();
    }

    public boolean canRecordSpeech() {
        return !isTrial();
    }

    public boolean canRemoveUsers() {
        return canManage();
    }

    public boolean canRollCall() {
        return canManage();
    }

    public boolean canScheduleCourses() {
        return canManage();
    }

    /**
     * Read straight from the institution, with no role test.
     */
    public boolean canSelfmade() {
        return institution.allowSelfMade;
    }

    public boolean canSendAndShare() {
        return !isTrial();
    }

    public boolean canSetCharge() {
        return canManage();
    }

    public boolean canSetCourse() {
        return canManage();
    }

    public boolean canSetPrice() {
        return canManage();
    }

    public boolean canShare() {
        return !isTrial();
    }

    public boolean canShareDubbing() {
        return !isTrial();
    }

    public boolean canShareToPlatform() {
        return !isTrial();
    }

    public boolean canStartLive() {
        return showLiveEntry();
    }

    public boolean canStartLiveNow() {
        return showLiveEntry();
    }

    /**
     * Only groupMember; the same test backs isParent, isReader, isMember and the other
     * student-named methods.
     */
    public boolean canStudy() {
        return isStudent();
    }

    public boolean canSwitchSubject() {
        return hasSwitchableSubjects();
    }

    public boolean canUseCommonFunctions() {
        return isStaff();
    }

    public boolean canViewShares() {
        return !isTrial();
    }

    public boolean filtersHiddenLectures() {
        return isStudent();
    }

    public boolean hasAdminRole() {
        return canManage();
    }

    public boolean hasContacts() {
        return profile.hasFriend;
    }

    public boolean hasEditPermission() {
        return canManage();
    }

    public boolean hasEditRole() {
        return canManage();
    }

    /**
     * This and hasRenewWarning leave the expiry decision to profile.
     */
    public boolean hasExpiry() {
        return profile.needShowValidOnMain();
    }

    public boolean hasFriendChat() {
        return hasFullChat();
    }

    public boolean hasFriendNotice() {
        return profile.hasFriend;
    }

    public boolean hasFullAccess() {
        return canManage();
    }

    /**
     * Edition flags: each such method passes a string matching its own name as the key to
     * AppContext.flag, but that key is a separate literal, so renaming the method leaves the key
     * as it was.
     */
    public boolean hasIcloud() {
        return AppContext.flag("hasIcloud");
    }

    public boolean hasManagePermission() {
        return canManage();
    }

    public boolean hasManageRole() {
        return canManage();
    }

    public boolean hasMultipleSubjects() {
        return profile.subjectCountMoreThanOne();
    }

    /**
     * isOfficial decides this and isPremium, isPrivileged and isVip; it is false with no profile.
     */
    public boolean hasProductAccess() {
        return isOfficial();
    }

    public boolean hasRecordPermission() {
        return AppContext.flag("hasRecordPermission");
    }

    public boolean hasRenewWarning() {
        return profile.needRemindUserExpire();
    }

    public boolean hasSession() {
        return isLoggedIn();
    }

    public boolean hasUnlimitedPoints() {
        return AppContext.flag("hasUnlimitedPoints");
    }

    public boolean hasUser() {
        return isLoggedIn();
    }

    public boolean hideEmptyAssistant() {
        return AppContext.flag("hideEmptyAssistant");
    }

    public boolean hidesFollowLog() {
        return AppContext.flag("hidesFollowLog");
    }

    public boolean hidesHistoryHeader() {
        return AppContext.flag("hidesHistoryHeader");
    }

    public boolean hidesNotes() {
        return AppContext.flag("hidesNotes");
    }

    /**
     * Maps to the educator role, as isEduRole, isEducatorRole, isResearcher and isTeachingAdmin
     * do.
     */
    public boolean isAcademicAdmin() {
        return isEducator();
    }

    /** A session in use: logged in and online (offline, the user centre lists only the downloaded content). */
    public boolean isActive() {
        // Same as isOnline.
        return isOnline();
    }

    public boolean isAdmin() {
        return isGroupAdmin();
    }

    public boolean isAdminRole() {
        return canManage();
    }

    public boolean isAssessEnabled() {
        return !isTrial();
    }

    /**
     * isStaff decides this and the other staff-named methods, so a plain teacher counts while a
     * saler does not.
     */
    public boolean isAssistant() {
        return isStaff();
    }

    public boolean isAssistantRole() {
        return isStaff();
    }

    public boolean isAuthenticated() {
        return isLoggedIn();
    }

    public boolean isBindMode() {
        return AppContext.flag("isBindMode");
    }

    /**
     * isTopAdmin decides this and isInstPrincipal, isPrincipal, isSchoolMaster, isSuperAdmin,
     * isSystemAdmin and isOwner(): admins at level 1 or 2.
     */
    public boolean isBranchAdmin() {
        return isTopAdmin();
    }

    public boolean isCampusAdmin() {
        return canManage();
    }

    /**
     * hasInstitution decides this and isDepartment, isInstRole, isInstUser, isInstitution,
     * isSchoolAccount, isSchoolMode, isSchoolUser and usesInstitutionSort.
     */
    public boolean isCampusMode() {
        return hasInstitution();
    }

    public boolean isChatEnabled() {
        return hasFullChat();
    }

    /**
     * Head teacher only, like isGradeLeader and isHeadRole.
     */
    public boolean isClassManager() {
        return isHeadTeacher();
    }

    public boolean isContentAllVisible() {
        return AppContext.flag("isContentAllVisible");
    }

    /**
     * Every trial-named restriction here is true only for groupTrial.
     */
    public boolean isCourseDetailRestricted() {
        return isTrial();
    }

    public boolean isCourseManager() {
        return canManage();
    }

    public boolean isCropEnabled() {
        return AppContext.flag("isCropEnabled");
    }

    public boolean isDepartment() {
        return hasInstitution();
    }

    public boolean isEduRole() {
        return isEducator();
    }

    public boolean isEduSaleRole() {
        return isSaler();
    }

    public boolean isEducatorRole() {
        return isEducator();
    }

    public boolean isEmployeeRole() {
        return isStaff();
    }

    public boolean isFriendChatEnabled() {
        return hasFullChat();
    }

    public boolean isGradeLeader() {
        return isHeadTeacher();
    }

    public boolean isGroupRole() {
        return AppContext.flag("isGroupRole");
    }

    public boolean isGroupWorkOnly() {
        return AppContext.flag("isGroupWorkOnly");
    }

    public boolean isHeadRole() {
        return isHeadTeacher();
    }

    public boolean isIcloudEnabled() {
        return AppContext.flag("isIcloudEnabled");
    }

    public boolean isInstAdmin() {
        return canManage();
    }

    public boolean isInstManager() {
        return canManage();
    }

    public boolean isInstPrincipal() {
        return isTopAdmin();
    }

    public boolean isInstRole() {
        return hasInstitution();
    }

    public boolean isInstUser() {
        return hasInstitution();
    }

    public boolean isInstitution() {
        return hasInstitution();
    }

    /**
     * Needs both a teacher role and an institution.
     */
    public boolean isInstitutionTeacher() {
        return isTeacher() && hasInstitution();
    }

    public boolean isLectureFilterEnabled() {
        return isStudent();
    }

    public boolean isLecturer() {
        return isStaff();
    }

    public boolean isLimited() {
        return isTrial();
    }

    public boolean isLimitedRole() {
        return isTrial();
    }

    public boolean isLimitedStaff() {
        return isTrial();
    }

    public boolean isLiveCourseAccount() {
        return showLiveEntry();
    }

    public boolean isMallUser() {
        return isMallMode();
    }

    public boolean isManager() {
        return canManage();
    }

    public boolean isMember() {
        return isStudent();
    }

    public boolean isMemberAccount() {
        return isStudent();
    }

    public boolean isMemberLimited() {
        return isTrial();
    }

    public boolean isObserver() {
        return isTrial();
    }

    public boolean isOne2OneGroupMode() {
        return AppContext.flag("isOne2OneGroupMode");
    }

    /**
     * Offline mode in AppContext.settings makes this false even with a valid userId and token.
     */
    public boolean isOnline() {
        return isLoggedIn() && AppContext.settings.isOnlineMode;
    }

    public boolean isOperator() {
        return canManage();
    }

    public boolean isOrgManager() {
        return canManage();
    }

    public boolean isParent() {
        return isStudent();
    }

    public boolean isParentRole() {
        return isStudent();
    }

    /**
     * Opposite of hasInstitution: no instId, or the instId 0.
     */
    public boolean isPersonal() {
        return !hasInstitution();
    }

    public boolean isPracticeDisabled() {
        return AppContext.flag("isPracticeDisabled");
    }

    public boolean isPracticeLimited() {
        return isTrial();
    }

    public boolean isPracticeRestricted() {
        return isTrial();
    }

    public boolean isPremium() {
        return isOfficial();
    }

    public boolean isPrimaryMode() {
        return AppContext.flag("isPrimaryMode");
    }

    public boolean isPrincipal() {
        return isTopAdmin();
    }

    public boolean isPrivileged() {
        return isOfficial();
    }

    /**
     * Unlike the edition flags, isQPMode and isSimpleMode ask AppContext's own methods.
     */
    public boolean isQPMode() {
        return AppContext.isQpVersion();
    }

    public boolean isReadOnly() {
        return isTrial();
    }

    public boolean isReadOnlyRole() {
        return isTrial();
    }

    public boolean isReader() {
        return isStudent();
    }

    public boolean isResearcher() {
        return isEducator();
    }

    public boolean isRestricted() {
        return isTrial();
    }

    public boolean isRestrictedUser() {
        return isTrial();
    }

    public boolean isSaleRole() {
        return isSaler();
    }

    public boolean isSchoolAccount() {
        return hasInstitution();
    }

    public boolean isSchoolAdmin() {
        return canManage();
    }

    public boolean isSchoolManager() {
        return canManage();
    }

    public boolean isSchoolMaster() {
        return isTopAdmin();
    }

    public boolean isSchoolMember() {
        return isStudent();
    }

    public boolean isSchoolMode() {
        return hasInstitution();
    }

    public boolean isSchoolStaff() {
        return isStaff();
    }

    public boolean isSchoolUser() {
        return hasInstitution();
    }

    public boolean isSelectByGroup() {
        return AppContext.flag("isSelectByGroup");
    }

    public boolean isShareConfirmEnabled() {
        return AppContext.flag("isShareConfirmEnabled");
    }

    public boolean isShareEnabled() {
        return !isTrial();
    }

    public boolean isSharePanelMode() {
        return AppContext.flag("isSharePanelMode");
    }

    public boolean isShowMode() {
        return AppContext.flag("isShowMode");
    }

    public boolean isSimpleCourseMode() {
        return AppContext.flag("isSimpleCourseMode");
    }

    public boolean isSimpleMode() {
        return AppContext.isSimpleMode();
    }

    public boolean isSortRestricted() {
        return isTrial();
    }

    public boolean isSpeechAllowed() {
        return !isTrial();
    }

    public boolean isSpeechEnabled() {
        return !isTrial();
    }

    public boolean isStudentRole() {
        return isStudent();
    }

    public boolean isStudentView() {
        return isStudent();
    }

    public boolean isStudyMode() {
        return isStudent();
    }

    public boolean isSubManager() {
        return canManage();
    }

    public boolean isSubjectSwitchEnabled() {
        return hasSwitchableSubjects();
    }

    public boolean isSuperAdmin() {
        return isTopAdmin();
    }

    public boolean isSupervisor() {
        return canManage();
    }

    public boolean isSwitchSubjectMode() {
        return hasSwitchableSubjects();
    }

    public boolean isSystemAdmin() {
        return isTopAdmin();
    }

    public boolean isTeacherAdmin() {
        return canManage();
    }

    public boolean isTeacherRole() {
        return isTeacher();
    }

    public boolean isTeachingAdmin() {
        return isEducator();
    }

    public boolean isTitleHidden() {
        return AppContext.flag("isTitleHidden");
    }

    public boolean isViewOnly() {
        return isTrial();
    }

    public boolean isVip() {
        return isOfficial();
    }

    public boolean isVisitor() {
        return isTrial();
    }

    public boolean limitsUserMenus() {
        return AppContext.flag("limitsUserMenus");
    }

    public boolean managesMembers() {
        return canManage();
    }

    public boolean managesSchool() {
        return canManage();
    }

    public boolean managesStaff() {
        return canManage();
    }

    public boolean managesTeachers() {
        return canManage();
    }

    /** A mall user, who is sent to the institution's (school) page rather than the main page. */
    public boolean needsInstitution() {
        // Same answer as isMallMode, through isMallUser.
        return isMallUser();
    }

    public boolean shouldResetOnTabSwitch() {
        return AppContext.flag("shouldResetOnTabSwitch");
    }

    public boolean showsCourseForGroupTeacher() {
        return isStaff();
    }

    /**
     * Exact opposite of showsCourseForSuperAdmin: level 3 and plain admins land here along with
     * every other role.
     */
    public boolean showsCourseForNonSuperAdmin() {
        return !isTopAdmin();
    }

    public boolean showsCourseForSuperAdmin() {
        return isTopAdmin();
    }

    public boolean showsCourseForTeacher() {
        return isStaff();
    }

    public boolean supportsArtPhoto() {
        return AppContext.flag("supportsArtPhoto");
    }

    public boolean supportsEvaluation() {
        return AppContext.flag("supportsEvaluation");
    }

    public boolean supportsPictureFrame() {
        return AppContext.flag("supportsPictureFrame");
    }

    public boolean useCallNameIcon() {
        return AppContext.flag("useCallNameIcon");
    }

    public boolean useFullPhoto() {
        return AppContext.flag("useFullPhoto");
    }

    public boolean useGroupSortV2() {
        return AppContext.flag("useGroupSortV2");
    }

    public boolean useTypedNameHint() {
        return AppContext.flag("useTypedNameHint");
    }

    public boolean usesCardLayout() {
        return AppContext.flag("usesCardLayout");
    }

    public boolean usesInstitutionSort() {
        return hasInstitution();
    }

    public boolean canManageShare() {
        return canManage();
    }

    public boolean canEditContent() {
        return canManage();
    }

    public boolean isTeacherManageMode() {
        return canManage();
    }

    public boolean hasManageRight() {
        return canManage();
    }

    public boolean canManageUsers() {
        return canManage();
    }

    /** Managers may manage any share; others only shares in groups they created or that they shared. */
    public boolean canManageShare(String groupCreatorId, String sharerId) {
        // Null ids never match the current user, so with both ids null only canManage decides.
        // Example: a plain teacher who shared the item gets true.
        return canManage() || isCurrentUser(groupCreatorId) || isCurrentUser(sharerId);
    }

    /** Managers may manage any group; others only the groups they created. */
    public boolean canManageGroup(String groupCreatorId) {
        // Example: a plain teacher passing their own userId gets true; passing another id or null
        // gets false.
        return canManage() || isCurrentUser(groupCreatorId);
    }


    /** A live room: its id is the activity showing it (null while no room is open). */
    public static class LiveRoom {
        /**
         * Starts null in the currentRoom each session creates.
         */
        public android.app.Activity id;

        public android.app.Activity getId() {
            return id;
        }
    }
}
