/*
 * Hosts the portrait main screen as a bottom-navigation activity whose tab set depends on course
 * mode. A static tab array, shared by all instances, is built when the class loads. ensureTabs
 * rebuilds it after onDestroy clears it, and updateTabInfo rebuilds it when a TAB_UPDATE event
 * finds the course mode changed. createPage maps each tab tag to its page, and the course tab's
 * page is kept in currentPage so lifecycle, key and finish calls can reach it. onCreate starts the
 * helper, background music and network watcher that onDestroy later stops or releases.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.ActivityResultHandler;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.Utils.statusbar.StatusBarUtils;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.NetWatcher;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.bgm.BgmPlayer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ResourceManager;
import com.quanevan.tyty.inst.activity.HomeHelper;
import com.quanevan.tyty.inst.activity.gesture.TouchHandler;
import com.quanevan.tyty.inst.app.TimetableSettings;
import com.quanevan.tyty.inst.ui.aisparring.SparringScenarioListView;
import com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity;
import solid.ren.skinlibrary.b.h;

public class MainPortActivity extends BottomNavigationActivity {

    /**
     * These tags appear both in the TabSpec entries and in the createPage switch, so each tag must
     * match in both places.
     */
    private static final String tab_task = "task";
    private static final String tab_training = "training";
    private static final String tab_icloud = "icloud";
    private static final String tab_course = "course";
    private static final String tab_ai = "ai";
    private static final String tab_mine = "mine";

    static int tabTraining = 1;
    static int tabAi = 2;
    static int tabMine = 3;
    /**
     * Shared by all instances; it is null after onDestroy until ensureTabs or updateTabInfo
     * rebuilds it.
     */
    static TabSpec[] tabs;
    /** The course mode the tabs were last built for. */
    private static boolean tabsCourseMode;
    /**
     * Time of the last back press that showed the exit toast, read from AppContext.clock.
     */
    private long lastBackPressTime;
    private HomeHelper homeHelper;
    MainLayoutPage currentPage;//主程目录
    private BgmPlayer bgmPlayer;//背景音乐
    private NetWatcher netWatcher;
    /**
     * Set in onCreate; together with loginFlag, it decides whether createHomePage uses the AliCat
     * layout.
     */
    private boolean launchedFromAction;
    private boolean loginFlag;
    private final TouchHandler touchHandler = new TouchHandler();

    static {
            initViews();
    }

    /**
     * Picks the tab set for the current course mode and records that mode in tabsCourseMode, which
     * tabsChanged compares against later. Course mode leads with the course and training tabs,
     * otherwise training and cloud classroom lead, and both sets end with AI and mine.
     */
    private static void initViews() {
            tabsCourseMode = AppContext.isCourseMode();
            if (AppContext.isCourseMode()) {
                tabs = new TabSpec[]{
                        new TabSpec(0, h.c(R.string.title_k_cheng), R.drawable.selector_home_tab_training, tab_course),
                        new TabSpec(1, h.c(R.string.title_training), R.drawable.selector_home_tab_task, tab_training),
                        new TabSpec(tabAi, h.c(R.string.title_aidlian), R.drawable.selector_home_tab_ai, tab_ai),
                        new TabSpec(tabMine, h.c(R.string.title_mine), R.drawable.selector_home_tab_mine, tab_mine)};
            } else {
                tabs = new TabSpec[]{
                        new TabSpec(1, h.c(R.string.title_training), R.drawable.selector_home_tab_training, tab_training),
                        new TabSpec(1, h.c(R.string.title_cloud_classroom), R.drawable.selector_home_tab_iclass, tab_icloud),
                        new TabSpec(tabAi, h.c(R.string.title_aidlian), R.drawable.selector_home_tab_ai, tab_ai),
                        new TabSpec(tabMine, h.c(R.string.title_mine), R.drawable.selector_home_tab_mine, tab_mine)};
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 状态栏 设置
         */
        this.setStatusBarImmersive(false);
        // Runs before super.onCreate because an earlier instance's onDestroy may have nulled the
        // static array, and the static initializer does not run again.
        ensureTabs();

        StatusBarUtils.setTranslucent(MainPortActivity.this);
        StatusBarUtils.setLightMode(MainPortActivity.this);
        // Passes null instead of savedInstanceState, so the superclass gets no saved state to
        // restore from.
        super.onCreate(null);

        TimetableSettings.store.setFlag(selectedIndex, true);
        // check intent
        String action = getIntent().getStringExtra("action");
        loginFlag = getIntent().getBooleanExtra("islogin", false);
        // True only for a non-empty action other than "home" while no user is logged in.
        this.launchedFromAction = !TextUtils.isEmpty(action)
                && !"home".equals(action)
                && !AppContext.isLoggedIn();

        this.appStarter.start();// 应用程序开启项
        this.homeHelper = new HomeHelper(this.getActivity());
        this.homeHelper.start();
        PasswordValidator.init(getActivity());
        IntentExtras.restore(this.getActivity());
        /*播放背景音乐*/
        bgmPlayer = new BgmPlayer(getApplicationContext());
        bgmPlayer.init();
        bgmPlayer.play();
        // 监控网络状态
        if (netWatcher == null) {
            netWatcher = new NetWatcher(getApplicationContext());
            netWatcher.setStatusListener(MainPortActivity::logNetStatus);
        }
        netWatcher.start();

        // Each TAB_UPDATE event reaches updateTabInfo, which rebuilds tabs only when the course
        // mode differs from tabsCourseMode.
        this.subscribe(NotifyCodes.EventTypes.TAB_UPDATE, this::onModelChanged);
    }

    private static void logNetStatus(NetWatcher.eNetStatus net_status) {
        LSLogUtils.d("eNetStatus  " + net_status.toString());
    }

    private void onModelChanged(int msgType, Object obj) {
        this.updateTabInfo();
    }


    private void updateTabInfo() {
        Log.d("@@@@@@@@@@@", "updateTabInfo");
            // When the mode is unchanged, the existing tab array and pages are left as they are.
            if (tabsChanged()) {
                initViews();
                refreshTabs();
            }
    }

    /**
     * True when the course mode changed since the tabs were built.
     */
    private static boolean tabsChanged() {
        return tabs == null || tabsCourseMode != AppContext.isCourseMode();
    }

    private void ensureTabs() {
            if (tabs == null) {
                initViews();
            }
    }

    @Override
    protected TabSpec[] getTabSpecs() {
            return tabs;
    }

    /**
     * 创建页面
     *
     * @param tabTag tab标签
     */
    @Override
    protected BaseSubview createPage(String tabTag) {
        // Returns null for any tag it does not know. Only the course tab's page is stored in
        // currentPage; other pages are returned without being kept. tab_task has a case here but
        // is in neither tab set built by initViews.
        switch (tabTag) {
            case tab_task:
                return new HomeTaskSubview(getActivity());
            case tab_course:
                return createHomePage();
            case tab_training:
                return new HomeTrainingView(getActivity());
            case tab_icloud:
                return createTrainingPage();
            case tab_ai:
                //创建AI
                return new SparringScenarioListView(getActivity());
            case tab_mine:
                return new MineSubView(getActivity());
            default:
                return null;
        }
    }

    @Override
    protected void onTabSelected(View pivot, TabItem tabItem) {
        super.onTabSelected(pivot, tabItem);
        // Selecting the sliding home page enables its top area only outside course mode. Selecting
        // any other tab disables that area on currentPage when it is a sliding page.
        if (tabItem instanceof HomeSlidingFragment) {
            ((HomeSlidingFragment) tabItem).setTopEnabled(!AppContext.isCourseMode());
        } else {
            if (this.currentPage instanceof HomeSlidingFragment) {
                ((HomeSlidingFragment) this.currentPage).setTopEnabled(false);
            }
        }
    }

    private MainLayoutPage createHomePage() {
        // Novelty mode uses the sliding page. Otherwise the AliCat layout is chosen only when
        // AliCat is enabled, launchedFromAction is true and the islogin extra was false. Example:
        // a non-home action, logged out, with islogin absent, gives activity_main_alicat; the same
        // launch with islogin true gives activity_main.
        if (!AppContext.isNoveltyMode()) {
            // 根据是否对接了 AliCat 平台的，展示不同的界面
            if (AppContext.isAliCatEnabled() && this.launchedFromAction && !loginFlag) {
                currentPage = new MainLayoutPage(this.getActivity(), R.layout.activity_main_alicat);
            } else {
                currentPage = new MainLayoutPage(this.getActivity(), R.layout.activity_main);
            }
        } else {
                currentPage = new HomeSlidingFragment(this.getActivity(), R.layout.activity_novelty_main_port);
        }

        return currentPage;
    }

    private BaseSubview createTrainingPage() {
        // The cloud classroom tab shows HomeIcloudView when the user role enables it, otherwise a
        // student timetable view.
        if (AppContext.UserRole.isIcloudEnabled()) {
            return new HomeIcloudView(this.getActivity());
        } else {
            return new StuTimetableView(this.getActivity(), false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to touchHandler first; its outcome does not stop the event from
        // reaching the superclass.
        touchHandler.onPointerUp(getActivity(), event);

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page gets the first chance at every key, including back, so it can consume back
        // before the double-press exit logic below runs.
        if (this.currentPage != null) {
            // consumed?
            if (this.currentPage.handleKeyEvent(keyCode, event)) {
                return true;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastBackPressTime starts at 0, so the first press always shows the toast. Example: a
            // press at 10000 ms records it, a press at 11500 falls within 2000 ms and calls
            // IntentExtras.exitApp(), and a press at 12500 shows the toast again.
            if (AppContext.clock.timer.now() - lastBackPressTime > 2000) {
                ToastUtils.makeText((Context) this, h.c(R.string.message_tst_one_more_exit), Toast.LENGTH_SHORT).show();
                lastBackPressTime = AppContext.clock.timer.now();
            } else {
                IntentExtras.exitApp();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) { // menu key is consumed
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Releases the course page before the activity finishes; pages for other tabs are not
        // released here.
        if (this.currentPage != null) {
            this.currentPage.release();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed on through ActivityResultHandler so code outside this activity
        // can receive them.
        ActivityResultHandler.dispatch(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // homeHelper is marked active only between onResume and onPause.
        this.homeHelper.setActive(true);
        if (this.currentPage != null) {
            currentPage.resumed = true;
        }
        // The null check comes first, so a missing role also triggers IntentExtras.restore instead
        // of a call on null.
        if (AppContext.UserRole == null || !AppContext.UserRole.isAuthenticated()) {
            IntentExtras.restore((Context) this.getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.homeHelper.setActive(false);
        if (this.currentPage != null) {
            this.currentPage.resumed = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.currentPage != null) {
            this.currentPage.onStopped();
        }
        // Drops any TAB_UPDATE messages still queued on the main handler once the activity is
        // stopped.
        AppContext.AppModules.mainHandler.removeMessages(NotifyCodes.EventTypes.TAB_UPDATE);
    }

    @Override
    public void onDestroy() {
        // Clearing the shared array makes the next instance's ensureTabs rebuild it for whatever
        // course mode is current then.
        tabs = null;
        if (netWatcher != null)
            netWatcher.stop();
        // Clears the app-wide reference to the current activity so it no longer points at this
        // destroyed instance.
        AppContext.AppModules.currentActivity = null;
        this.homeHelper.stop();
        TimetableSettings.store.session.clear();
        if (bgmPlayer != null) {
            bgmPlayer.release();
            // Nulling the field after release keeps the null check above from releasing the same
            // player twice.
            bgmPlayer = null;
        }
        ResourceManager.getInstance().release();
        super.onDestroy();
    }


}
