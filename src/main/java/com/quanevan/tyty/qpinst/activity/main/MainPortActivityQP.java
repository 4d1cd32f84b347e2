/*
 * Runs the portrait home screen. It builds a bottom tab bar from a static tab layout, which is
 * picked by app channel and feature flags. When online, it loads institution and profile in
 * parallel through a CallbackBatch before building views and tab badges. When offline, it builds
 * views and tabs at once. After startup, an hourly timer re-syncs data, checks for updates and
 * refreshes message dots, while notify listeners react to tab updates, login expiry and profile
 * changes. Friend and group lists are fetched in pages of 40 into shared caches, and onDestroy
 * clears the static tabs so the next instance rebuilds them.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.quanevan.AppChannel;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.TabNavigator;
import com.quanevan.common.UI.activity.ActivityResultHandler;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.RepeatTimer;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.Utils.UserUtils;
import com.quanevan.common.Utils.statusbar.StatusBarUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.message.model.MessageDotsResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.user.model.InitSocialResponse;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.Flavor;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.NetWatcher;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.ThemeManager;
import com.quanevan.tyty.common.ui.bgm.BgmPlayer;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AlertUtils;
import com.quanevan.tyty.inst.Utils.MediaManager;
import com.quanevan.tyty.inst.activity.HomeHelper;
import com.quanevan.tyty.inst.activity.gesture.TouchHandler;
import com.quanevan.tyty.inst.app.TimetableSettings;
import com.quanevan.tyty.inst.customView.password.ChangePasswordDialog;
import com.quanevan.tyty.inst.ui.aisparring.SparringScenarioListView;
import com.quanevan.tyty.inst.ui.friends.FriendsTabFragment;
import com.quanevan.tyty.inst.ui.group.addUser.GroupUserAdder;
import com.quanevan.tyty.qpinst.activity.DIMActivity;
import com.quanevan.tyty.qpinst.activity.main.mode.Refreshable;
import com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

/**
 * Home screen with bottom tabs. The TAB_* indices are shared static state: initTabSpecs rewrites them
 * to match the tab layout it builds, and refresh() and bindMsgCenterView look up the "mine" tab by
 * TAB_MINE.
 */
public class MainPortActivityQP extends BottomNavigationActivity implements Refreshable {
    /**
     * Reused across updateInfo calls: it is created on first use and reset afterwards, so each
     * sync starts with a fresh set of pending callbacks.
     */
    CallbackBatch updateTask;
    /**
     * Set only when the "course" page is created and null until then, which refreshCourseContent
     * checks before refreshing.
     */
    MainPageView courseView;


    /**
     * The initial values match the DIM layout. In every branch of initTabSpecs, the TAB_MINE value
     * equals the mine tab's position in the array, which refresh relies on.
     */
    static int TAB_COURSE = 1;
    static int TAB_DIM = 2;
    static int TAB_AI = 3;
    static int TAB_MINE = 4;
    /**
     * Null after onDestroy until ensureTabs or refreshTabInfo rebuilds it.
     */
    static BottomNavigationActivity.TabSpec[] tabs;

    private static void initTabSpecs() {
        // The app-store layout has three tabs: course at 0, training at 1 and mine at 2. TAB_DIM
        // and TAB_AI keep their earlier values here because no such tabs exist in this layout.
        if (AppChannel.isAppStore() && AppContext.appConfig.loadingAppStore()) {
            int index = 0;
            TAB_MINE = 2;
            tabs = new BottomNavigationActivity.TabSpec[]{
                    new BottomNavigationActivity.TabSpec(index++, h.c(R.string.title_k_cheng), R.drawable.selector_home_tab_course, "course"),
                    new BottomNavigationActivity.TabSpec(index++, h.c(R.string.title_training), R.drawable.selector_home_tab_training, "training"),
                    new BottomNavigationActivity.TabSpec(TAB_MINE, h.c(R.string.title_mine), R.drawable.selector_home_tab_mine, "mine"),
            };
        } else if (AppContext.isDimEnabled()) {
            // This branch sets the TAB_* fields to the DIM layout before building the tabs.
            TAB_DIM = 2;
            // Five tabs. The dim tab at position 2 has a blank title, and selecting it launches
            // DIMActivity through createPage instead of showing a page.
            TAB_AI = 3;
            TAB_MINE = 4;
            tabs = new BottomNavigationActivity.TabSpec[]{
                    new BottomNavigationActivity.TabSpec(0, h.c(R.string.title_homepage), R.drawable.selector_home_tab_course, "course"),
                    new BottomNavigationActivity.TabSpec(1, h.c(R.string.title_training), R.drawable.selector_home_tab_training, "training"),
                    new BottomNavigationActivity.TabSpec(TAB_DIM, " ", R.drawable.shape_alpha_white, "dim"),
                    new BottomNavigationActivity.TabSpec(TAB_AI, h.c(R.string.title_aidlian), R.drawable.selector_home_tab_ai, "ai"),
                    new BottomNavigationActivity.TabSpec(TAB_MINE, h.c(R.string.title_mine), R.drawable.selector_home_tab_mine, "mine"),
            };
        } else {
            // Four tabs without DIM: ai moves to 2 and mine to 3, and the assignments inside the
            // array repeat these same values.
            TAB_AI = 2;
            TAB_MINE = 3;
            tabs = new BottomNavigationActivity.TabSpec[]{
                    new BottomNavigationActivity.TabSpec(0, h.c(R.string.title_homepage), R.drawable.selector_home_tab_course, "course"),
                    new BottomNavigationActivity.TabSpec(1, h.c(R.string.title_training), R.drawable.selector_home_tab_training, "training"),
                    new BottomNavigationActivity.TabSpec(TAB_AI = 2, h.c(R.string.title_aidlian), R.drawable.selector_home_tab_ai, "ai"),
                    new BottomNavigationActivity.TabSpec(TAB_MINE = 3, h.c(R.string.title_mine), R.drawable.selector_home_tab_mine, "mine"),
            };
        }
    }

    static {
        // Runs once at class load, so tabs exist before the first instance; later instances depend
        // on ensureTabs after onDestroy clears them.
        initTabSpecs();
    }

    private final TouchHandler touchHelper = new TouchHandler();
    /**
     * Time of the last successful updateInfo. While it is 0, the first timer tick with the app
     * ready triggers a full sync.
     */
    private long lastSyncTime = 0;
    /**
     * Prevents overlapping update checks from the hourly timer; onRefreshDone clears it whatever
     * the result.
     */
    private boolean isRefreshing = false;
    private long lastBackPressTime;
    private boolean fromZnqpRegister = false;
    private HomeHelper homeHelper;
    private BgmPlayer bgmPlayer;
    private NetWatcher netWatcher;
    /**
     * Keeps the login-expired dialog to at most one showing per activity instance; it is never
     * reset.
     */
    private boolean loginOvertimeShown = false;
    private RepeatTimer refreshTimer;
    private boolean contactTeacherShown;
    /**
     * True between onResume and onPause; showContactTeacherDialog reads it.
     */
    public boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLandscape(false);

        // Rebuilds the static tabs if an earlier instance's onDestroy set them to null, so
        // getTabSpecs does not return null.
        ensureTabs();
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setLightMode(this);
        // The base class receives null rather than savedInstanceState.
        super.onCreate(null);
        TimetableSettings.tracker.attach(activityKey, true);
        pageTracker.start();
        if (Flavor.isZnqp()) {
            // Only the ZNQP flavor reads this extra, and fetchZnqpGroups returns early unless it
            // is true, so it must be read before that call.
            fromZnqpRegister = getIntent().getBooleanExtra("isZNQPRegister", false);
            fetchZnqpGroups();
        }
        refreshTimer = new RepeatTimer();
        // 60*60*1000 = 3,600,000 ms, one hour.
        refreshTimer.schedule(() -> refreshOnTimer(), 60 * 60 * 1000L);
        homeHelper = new HomeHelper(getActivity());
        homeHelper.start();
        PasswordValidator.init(getActivity());
        IntentExtras.checkUpdate(getActivity());
        bindMessageHandlers();
        initData();
        bgmPlayer = new BgmPlayer(getApplicationContext());
        bgmPlayer.init();
        bgmPlayer.play();

        // The null check keeps a single watcher per instance; it is started on each onCreate.
        if (netWatcher == null) {
            netWatcher = new NetWatcher(getApplicationContext());
            netWatcher.setStatusListener(MainPortActivityQP::logNetStatus);
        }
        netWatcher.start();
    }

    private void refreshOnTimer() {
        // The whole tick is skipped until the app reports ready.
        if (AppContext.environment.appReady) {
            // 12*60*60*1000 = 43,200,000 ms. A sync that succeeded 13 hours ago triggers
            // updateInfo with no callback, while one from 5 hours ago does not.
            if (AppContext.app.clock.now() - lastSyncTime > 12 * 60 * 60 * 1000) {
                updateInfo(null);
            }
            // Only one background update check runs at a time.
            if (!isRefreshing) {
                isRefreshing = true;
                IntentExtras.checkUpdate(getActivity(), true, this::onRefreshDone);
            }
            // Dots and social counts refresh on every tick, regardless of how old the last sync
            // is.
            loadMessageDots();
            fetchUnreadCount(false);
        }
    }

    private void onRefreshDone(boolean b) {
        isRefreshing = false;
    }

    /**
     * 记录打印网络状态
     */
    private static void logNetStatus(NetWatcher.eNetStatus status) {
        LSLogUtils.d("eNetStatus  " + status.toString());
    }

    private void initData() {
        // Online, the social list and full sync start together, and views are built only once the
        // sync succeeds via onEnterMainResult. Offline, views and tabs are built at once.
        if (AppContext.app.isOnline()) {
            loadSocialList();
            updateInfo(this::onEnterMainResult);
        } else {
            initViews();
            onTabsChanged(false);
        }
    }

    /**
     * 进入主页接口调用结果
     *
     * @param isSuccess 是否成功
     */
    private void onEnterMainResult(boolean isSuccess) {
        // On failure nothing here builds the views, so the course page is not refreshed from this
        // path.
        if (isSuccess) {
            // Group paging starts at 0 with pages of 40; see onGroupPageLoaded.
            fetchGroups(0, 40);
            //请求取消息总数
            fetchMessageDots();
            bindMsgCenterView();
            AppContext.settings.enterMainSuccess = true;
            AppContext.settings.save();
            initViews();

            // Only non-default skins trigger a theme apply, and its result is only logged.
            if (!AppContext.usesDefaultSkin()) {
                ThemeManager.getInstance()
                        .setForce(false)
                        .apply(getActivity().getApplicationContext(), MainPortActivityQP::logThemeApply);
            }
        }
    }

    private static void logThemeApply(boolean suc) {
        Log.i("ThemeApply", "onFinish: " + suc);
    }

    private void bindMsgCenterView() {
        getTabView(MainPortActivityQP.TAB_MINE).findViewById(R.id.tvMsgCenterRdt);
    }

    private void loadMessageDots() {
        AppContext.AppModules.models.messageList.refresh();

        ServiceApi.messageService.getDots(MainPortActivityQP::applyMessageDots);

        refreshSocialDots();
    }

    private static void applyMessageDots(MessageDotsResponse resp, Exception e) {
        // A null or failed response leaves both dot models unchanged; the same dots feed both
        // message and task badges.
        if (null != resp && resp.isSucess()) {

            if (null != resp.dots) {

                AppContext.AppModules.models.messageDots
                        .apply(resp.dots);

                AppContext.AppModules.models.taskDots
                        .apply(resp.dots);
            }

        }
    }

    private void refreshSocialDots() {

        // Students refresh social dots with refreshLocal, while teachers and parents call refresh.
        // Other roles get no social dot refresh.
        if (AppContext.isStudentApp()) {
            AppContext.AppModules.models.socialDots.refreshLocal();
        } else if (AppContext.UserRole.isTeacher() || (AppContext.UserRole.isParent())) {
            AppContext.AppModules.models.socialDots.refresh();
        }
    }

    /**
     * Rebuilds the tab bar and the mine tab's red dot through refreshTabs2.
     */
    public void onTabsChanged(boolean forceRefresh) {
        refreshTabs2();
    }

    public void initViews() {
        refreshCourseContent();
    }

    private void updateInfo(FinishCallback cb) {
        if (updateTask == null) {
            updateTask = new CallbackBatch("updateInfo");
        } else {
            updateTask.reset();
        }

        // The loading indicator stays visible until onUpdateFinished hides it, including during
        // the school-selection detour.
        getActivity().showLoading();
        // Both fetches start here, each reporting through its own named callback from the batch.
        fetchInstitution(updateTask.newCallback("updateMyInstituion"));
        fetchProfile(updateTask.newCallback("updateMyProfile"));
        // The finish handler is set after both named callbacks have been created, and its result
        // goes to onInstitutionLoaded.
        updateTask.setOnAllFinished(result -> onInstitutionLoaded(cb, result));
    }

    private void onInstitutionLoaded(FinishCallback cb, boolean result) {
        // Without a current school, the user is sent to pick one, and the picker's success flag
        // replaces the batch result. Otherwise, the batch result passes straight through.
        if (AppContext.AppModules.getCurrentSchool() == null) {
            IntentExtras.selectSchool(getActivity(), (isSuc -> proceedAfterLoad(cb, isSuc)));
        } else {
            onUpdateFinished(cb, result);
        }
    }

    private void proceedAfterLoad(FinishCallback cb, boolean result) {
        onUpdateFinished(cb, result);
    }

    public void loadSocialList() {
        // Only roles that can recommend friends load the friend list and the user cache.
        if (AppContext.UserRole.canRecommendFriends()) {
            AppContext.AppModules.models.friends.list.load(this::onFriendListLoaded);
        }
    }

    private void onFriendListLoaded(ArrayList<SUser> array) {
        if (null != array) {
            // The cache is cleared before paging so users from a previous load do not remain. A
            // null list leaves it untouched.
            AppContext.AppModules.friendCache
                    .clear();

            loadUserPage(0, 40);
        }
    }

    private void loadUserPage(int start, int count) {
        // The end index is inclusive: start 0 with count 40 asks for users 0..39.
        ServiceApi.userService.getUsers(start, start + count - 1, (resp, e) -> onUserPageLoaded(resp, e, start, count));
    }

    private void onUserPageLoaded(UserListResponse resp, Exception e, int start, int count) {
        if ((null == e)
                && (resp.isSucess())) {
            if (null != resp.users) {
                AppContext.AppModules.friendCache
                        .addAll(resp.users);

                for (SUser sUser : resp.users) {
                    // Users with unread messages are pushed into the friends model.
                    if (AppContext.AppModules.models.friends.countUnread(sUser.hxUsername) > 0) {
                        AppContext.AppModules.models.friends.update(sUser);
                    }
                }

                // A full page means more may follow: 40 users from 0..39 lead to a request for
                // 40..79. A short or empty page, an error or null users ends the chain.
                if (resp.users.size() == count) {
                    loadUserPage(start + count, count);
                }
            }
        }
    }

    @Override
    protected BottomNavigationActivity.TabSpec[] getTabSpecs() {
        return tabs;
    }

    @Override
    protected BaseSubview createPage(String tag) {

        // Tags come from the TabSpec array; an unknown tag yields null.
        switch (tag) {
            case "mine":
                return new MineSubView(getActivity(), this);

            case "course":
                return createCourseFragment();
            case "training":
                return new HomeTrainingView(getActivity());
            case "icloud":
                return createIcloudFragment();
            case "ai":
                return new SparringScenarioListView(getActivity());
            case "task":
                return new HomeTaskSubview(getActivity());
            // The dim tab opens a separate activity and supplies no page.
            case "dim":
                DIMActivity.start(getActivity());
                return null;
        }
        return null;
    }

    @Override
    protected void onTabSelected(View tabView, TabItem item) {
        super.onTabSelected(tabView, item);
    }

    private MainPageView createCourseFragment() {
        // The reference is kept so key events, onStop and refreshCourseContent can reach the page;
        // the ZNQP register flag is passed on.
        courseView = new MainPageView(getActivity(), fromZnqpRegister);
        return courseView;
    }

    private BaseSubview createIcloudFragment() {
        // Users with icloud access get HomeIcloudView; all others get a StuTimetableView.
        return AppContext.UserRole.hasIcloud() ? new HomeIcloudView(getActivity()) : new StuTimetableView(getActivity(), false);
    }

    public void refreshTabs2() {
        // The tab bar is refreshed first, then the mine-tab red dot, because refresh reads that
        // tab's view by TAB_MINE.
        refreshTabs();

        refresh();
    }

    public void refreshCourseContent() {
        if (courseView != null)
            courseView.refresh();
    }

    private void bindMessageHandlers() {
        addNotifyListener(NotifyCodes.UpdateTab.WHAT, this::onRefreshMessage);
        addNotifyListener(1001, this::showLoginOvertimeDialog);
        addNotifyListener(5104, this::showContactTeacherDialog);
        addNotifyListener(39, this::onProfileMessage);
    }

    private void onRefreshMessage(int what, Object obj) {
        refreshTabInfo();
    }

    private void showLoginOvertimeDialog(int what, Object obj) {
        // The dialog is attached to whatever activity is on top, not necessarily this one. With no
        // top activity, the event is dropped before the flag is set, so a later event can still
        // show the dialog.
        BaseActivity activity = AppContext.app.activities.getTop();
        if (activity == null) {
            return;
        }

        if (loginOvertimeShown) {
            return;
        }
        loginOvertimeShown = true;

        // A non-null payload must be a String, or the cast throws ClassCastException.
        String message = (obj != null) ? (String) obj : h.c(R.string.message_dia_login_overtime_again);
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText(h.c(R.string.title_t_shi));
        // The dialog cannot be cancelled, so the only way out is the confirm button, which logs
        // out.
        dialog.setCancelable(false);
        dialog.setMessageText(message);
        dialog.setButton(h.c(R.string.button_q_ding), this::onDimClick);
        dialog.show();
    }

    private void onDimClick(View view) {
        // Logout runs before navigating back to the login screen.
        AppContext.app.logout();
        IntentExtras.backToLogin(getActivity());
    }

    private void showContactTeacherDialog(int what, Object obj) {
        // 仅在界面处于前台时提示
        contactTeacherShown = !resumed;
        // This branch is reached only while resumed; any payload must be a String.
        if (!contactTeacherShown) {
            String message = (obj != null) ? (String) obj : h.c(R.string.message_dia_contact_teacher);
            AlertUtils.show(message, AppContext.getContext());
            contactTeacherShown = true;
        }
    }

    private void onProfileMessage(int what, Object obj) {
        fetchMyProfile();
    }

    private void fetchMyProfile() {
        // The loading indicator stays until onProfileFetched, which hides it and refreshes tabs
        // whether or not the fetch succeeded.
        showLoading();
        AppContext.UserRole.fetchProfile(this::onProfileFetched);
    }

    private void onProfileFetched(MyProfileResponse resp, Exception e) {
        hideLoading();
        this.refreshTabs2();
    }

    private void fetchInstitution(FinishCallback cb) {
        AppContext.UserRole.fetchInstitution((response, e) -> onInstitutionFetched(cb, response, e));
    }

    private void onInstitutionFetched(FinishCallback cb, ServiceResponse r, Exception e) {
        // On success, teachers and managers also refresh the timetable, and the institution's
        // background image URL is saved to settings. The batch callback is called once on either
        // path.
        if (ResponseChecker.check(getActivity(), r, e, h.c(R.string.description_hqjgxx))) {
            if (AppContext.UserRole.isTeacher() || AppContext.UserRole.isManager()) {
                AppContext.AppModules.models.timetable
                        .refresh();

            }
            AppContext.settings.lastBgImgUrl = AppContext.UserRole.institution.bgImgUrl;
            AppContext.settings.save();
            cb.onFinish(true);
        } else {
            cb.onFinish(false);
        }
    }

    private void fetchProfile(FinishCallback cb) {
        AppContext.UserRole.fetchProfile((resp, e) -> onProfileLoaded(cb, resp, e));
    }

    private void onProfileLoaded(FinishCallback cb, MyProfileResponse resp, Exception e) {
        // Success starts the dependent loads below, and the batch callback is called once on
        // either path.
        if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.message_tst_get_person_info), false, false)) {
            UserUtils.onProfileReady(getActivity());

            fetchUnreadCount(true);
            // Queues the delayed announcement and password checks; see showPendingDialogs.
            scheduleRefresh();

            AppContext.UserRole.syncConfig((ServiceCallback) null);
            AppContext.AppModules.models.account
                    .refresh();

            // Caches the user's own profile as an SUser in the user cache.
            AppContext.userCache.set(AppContext.UserRole.profile.toSUser());
            AppContext.AppModules.models.courses
                    .load();
            AppContext.AppModules.models.classes
                    .load();
            AppContext.AppModules.models.books
                    .load();
            AppContext.AppModules.models.tasks
                    .load();

            cb.onFinish(true);
        } else {
            cb.onFinish(false);
        }
    }

    /**
     * Reached both from startup, where cb is set, and from the timer, where cb is null.
     */
    private void onUpdateFinished(FinishCallback cb, boolean result) {
        if (result) {
            this.refreshTabs2();
            AppContext.AppModules.models.timetable
                    .refresh();

            // Stamped only on success, so a failed sync makes the next timer tick try again.
            lastSyncTime = AppContext.app.clock.now();
            AppContext.AppModules.models.messageDots
                    .load();
        }

        if (cb != null)
            cb.onFinish(result);

        // Hidden on both outcomes, pairing with the showLoading call in updateInfo.
        getActivity().hideLoading();
    }

    private void fetchUnreadCount(boolean result) {
        // The initSocial response updates the counts held in UserRole.social.
        ServiceApi.socialService.initSocial(this::onSocialInit);
    }

    private void onSocialInit(InitSocialResponse resp, Exception e) {
        if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.tst_q_qiu))) {
            AppContext.UserRole.social.update(resp);
        }
    }

    private void scheduleRefresh() {
        // The ZNQP flavor never shows the delayed announcements or password dialog.
        if (Flavor.isZnqp()) {
            return;
        }

        // Posted on the shared handler after 300 ms.
        int delay = 300;
        AppContext.AppModules.handler.postDelayed(this::showPendingDialogs, delay);
    }

    private void showPendingDialogs() {
        // Returns early if the activity is gone or inactive, and nothing is re-posted in that
        // case.
        if (getActivity() == null || !this.getActivity().isActive()) {
            return;
        }
        // While a theme is still applying, this method re-posts itself every 300 ms until the
        // apply finishes.
        if (ThemeManager.isApplying()) {
            scheduleRefresh();
        } else {
            AppContext.AppModules.models.announcements
                    .refresh();
            // Students are prompted when needUpdatepwd is set, and any role is prompted when
            // needChangepwd is set.
            if ((AppContext.UserRole.isStudent() && (AppContext.UserRole.profile.needUpdatepwd())
                    || AppContext.UserRole.profile.needChangepwd())) {
                ChangePasswordDialog dialog = new ChangePasswordDialog(getActivity());
                // Students cannot dismiss the dialog; other roles can.
                dialog.setCancelable(!AppContext.UserRole.isStudent());
                dialog.show();
            }
        }
    }

    private void fetchGroups(int start, int count) {
        // Group loading is skipped entirely when the friends tab is disabled.
        if (!FriendsTabFragment.isEnabled()) {
            return;
        }
        // Uses the same inclusive paging as loadUserPage: 0..39, then 40..79, for as long as pages
        // come back full.
        ServiceApi.groupService.getGroups(eGroupType.group, start, start + count - 1, (resp, e) -> onGroupPageLoaded(resp, e, start, count));
    }

    private void onGroupPageLoaded(GroupsResponse resp, Exception e, int start, int count) {
        if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.description_hqqz))) {
            if (null != resp.groups) {
                // The next page is requested before this page is added to the cache, within the
                // same callback.
                if (resp.groups.size() == count) {
                    fetchGroups(start + count, count);
                }
                AppContext.AppModules.groupCache
                        .addAll(resp.groups);
            }
        }
    }

    /**
     * 调用各种数量接口，并返回结果处理
     */
    private void fetchMessageDots() {
        ServiceApi.messageService.getDots(MainPortActivityQP::onMessageDotsLoaded);
    }

    private static void onMessageDotsLoaded(MessageDotsResponse resp, Exception e) {
        if (null != resp && resp.isSucess()) {
            if (null != resp.dots) {
                AppContext.AppModules.models.messageDots
                        .apply(resp.dots);

                AppContext.AppModules.models.taskDots
                        .apply(resp.dots);
            }
        }
    }

    private void fetchZnqpGroups() {
        if (!fromZnqpRegister) {
            return;
        }
        ServiceApi.groupService.searchGroups(0, 0, "", this::onZnqpGroupsLoaded);
    }

    private void onZnqpGroupsLoaded(GroupsResponse resp, Exception e) {
        if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.message_tst_get_classes))) {
            String groupId = null;
            // Picks the first group whose title equals the fixed name. If none matches, groupId
            // stays null and the method returns without adding anyone.
            for (int i = 0; i < resp.groups.size(); i++) {
                if (resp.groups.get(i).title.equals("体验小组")) {
                    groupId = resp.groups.get(i).id;
                    break;
                }
            }

            if (TextUtils.isEmpty(groupId)) {
                return;
            }

            GroupUserAdder adder = new GroupUserAdder(getActivity());
            // Adds the current user to the found group by user id.
            adder.addMemberById(groupId, AppContext.UserRole.profile.userId);
            return;
        }
    }

    private void refreshTabInfo() {
        Log.d("@@@@@@@@@@@", "updateTabInfo");
        // Update messages are ignored while the activity is not active.
        if (!isActive())
            return;

        // Rebuilds the static specs from the current flags, which may change the TAB_* values,
        // before redrawing the tabs.
        initTabSpecs();
        refreshTabs();
    }

    private void ensureTabs() {
        if (tabs == null)
            initTabSpecs();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is forwarded to the touch helper before default handling.
        touchHelper.onPointerUp(getActivity(), event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The course page gets first chance at every key, and if it consumes one, the back and
        // menu handling below is skipped.
        if (courseView.onKeyDown(keyCode, event)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press shows a toast and records the time, and a second press within
            // 2000 ms exits. For example, presses at t=0 and t=1500 exit, while presses at t=0 and
            // t=2500 only show the toast twice.
            if (AppContext.app.clock.now() - lastBackPressTime > 2000) {
                ToastUtils.makeText(this, h.c(R.string.message_tst_one_more_exit), Toast.LENGTH_SHORT).show();
                lastBackPressTime = AppContext.app.clock.now();
            } else {
                IntentExtras.exitApp();
            }
            return true;
        }

        // The menu key is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to the shared ActivityResultHandler after the base class has
        // handled it.
        ActivityResultHandler.handle(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        homeHelper.setActive(true);
        // Checked on every resume, so a session that ended while paused sends the user back to
        // login.
        if ((AppContext.UserRole == null) || (!AppContext.UserRole.isLoggedIn())) {
            // 用户未登录，跳转到登录页面
            IntentExtras.backToLogin(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        homeHelper.setActive(false);
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (courseView != null) {
            courseView.onStop();
        }
        // Removes pending UpdateTab messages from the shared handler so no tab update runs while
        // stopped.
        AppContext.AppModules.handler.removeMessages(NotifyCodes.UpdateTab.WHAT);
    }

    @Override
    public void onDestroy() {
        // Clearing the static tabs forces the next instance to rebuild them from the flags current
        // at that time.
        tabs = null;
        refreshTimer.cancel();
        if (netWatcher != null) {
            netWatcher.stop();
        }
        // Clears the global reference to the main activity.
        AppContext.AppModules.mainActivity = null;
        homeHelper.release();
        TimetableSettings.tracker.registry.clear();
        if (bgmPlayer != null) {
            bgmPlayer.release();
            bgmPlayer = null;
        }

        MediaManager.getInstance().release();

        super.onDestroy();
    }

    @Override
    public void refresh() {
        // The index must match the mine tab's position in the current layout; see initTabSpecs.
        TabNavigator.Tab tabItem = getNavigator().getTabs().get(MainPortActivityQP.TAB_MINE);
        View rdt = tabItem.view.findViewById(R.id.tvMsgRdt);
        // For teachers, the dot shows only with at least one school/course education entry, the
        // subject-switch flag unset and more than one subject.
        if (AppContext.UserRole.isTeacher()) {
            if (AppContext.UserRole.profile.getSchoolsAndCoursesEducation() != null && AppContext.UserRole.profile.getSchoolsAndCoursesEducation().size() > 0) {
                if (!AppContext.settings.isSwitchSubjectFlag
                        && AppContext.UserRole.profile.subjectCountMoreThanOne()) {
                    rdt.setVisibility(View.VISIBLE);
                } else {
                    rdt.setVisibility(View.GONE);
                }
            } else {
                rdt.setVisibility(View.GONE);
            }
        } else {
            // For other roles, the dot shows when education subjects exist and the subject-switch
            // flag is unset.
            if (AppContext.UserRole.profile.hasEduSubjects() && !AppContext.settings.isSwitchSubjectFlag) {
                rdt.setVisibility(View.VISIBLE);
            } else {
                rdt.setVisibility(View.GONE);
            }
        }
    }
}
