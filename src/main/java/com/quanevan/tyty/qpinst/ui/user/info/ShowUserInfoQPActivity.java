/*
 * Shows one user's details as tabs. onCreate reads the user id and the tab to open from the
 * intent, then loadUserInfo fetches the user behind a loading dialog. The first successful load
 * builds the tabs from that user; later loads only replace the user and call the caller's
 * callback. App-wide permission and style flags decide which tabs exist, and in the attainment
 * style only the info tab is added. onTabSelected sets padding and background for each tab,
 * onClose returns to the info tab, and onDestroy frees the views.
 */
package com.quanevan.tyty.qpinst.ui.user.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonBar;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.TabItem;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.arrangedcourse.LectureTimesPage;
import com.quanevan.tyty.inst.ui.course.remark.RemarkPanel;
import com.quanevan.tyty.inst.ui.course.remark.eRemarkFromType;
import com.quanevan.tyty.inst.ui.intention.IntentionPanel2;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestListController;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;
import com.quanevan.tyty.inst.ui.user.info.UserInfoCallback;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;
import com.quanevan.tyty.inst.ui.user.info.homework.HomeworkTabView;
import com.quanevan.tyty.inst.ui.user.info.profile.CloseListener;
import com.quanevan.tyty.qpinst.ui.organizationSchema.UserInfoEditView;

import solid.ren.skinlibrary.b.h;

/**
 * Implements CloseListener so that a panel can send the screen back to the info tab.
 */
public class ShowUserInfoQPActivity extends SubviewSplitActivity implements CloseListener, UserInfoCallback {
    /** Hands the shown user to the panels that read it (an Activity cannot declare getUser(): Context has one). */
    private final UserProvider userProvider = this::getShownUser;
    /**
     * Null until the first successful load; every tab is built only after that, so the tabs can
     * read it through getShownUser.
     */
    private SUser user;
    private String userId;
    /**
     * Holds the tab buttons; each addTab call first adds a button to it.
     */
    private ScrollContainer scrollView;
    /**
     * Set when the tabs are built, so a non-null value tells later loads not to build them again.
     */
    private UserInfoEditView schemaView;
    private ContentSubview pageLoader;
    /**
     * Tab key chosen after setup, compared against the keys passed to addTab such as eOpenType
     * names; only used outside the attainment style.
     */
    private String openType;
    private int openContentIndex;
    private boolean schemaLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("user_id");
            openType = getIntent().getStringExtra("open_type");
            openContentIndex = getIntent().getIntExtra("open_content_index", 0);
        }
        // Without a user id nothing is laid out or fetched.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        initLayout();
        scrollView = (ScrollContainer) findView(R.id.scrollview);

        // The first load takes no callback, because its success builds the tabs instead.
        loadUserInfo(null);
        setTitleText(h.c(R.string.title_user_detail));
    }

    private void setupTabs() {
        this.pageLoader = new ContentSubview(this);

        String _title = h.c(R.string.button_xyxx);
        // The info tab is added first, so index 0 in selectTab(0) and in onClose always means this
        // tab.
        this.addTab(scrollView.addTabButton(this), _title, schemaView = new UserInfoEditView(hostActivity, user));

        if (AppContext.PermissionConfig.isAttainmentStyle()) {
            // 如果只有一个学员信息
            selectTab(0);
        } else {
            // 课程信息
            this.addTab(scrollView.addTabButton(this), h.c(R.string.button_kcxx), new LectureTimesPage(getActivityContext(), getShownUser().userId),
                    ShowUserInfoActivity.eOpenType.COURSE.name());
            // The remark tab is added only outside the watermelon style and when remarks are
            // enabled; in English its label is fitted to the button.
            if (!AppContext.PermissionConfig.isWaterMelonStyle() && !AppContext.isRemarkDisabled()) {
                ButtonBar buttonBar = scrollView.addTabButton(this);
                addTab(buttonBar, h.c(R.string.button_khdp),
                        new RemarkPanel(getActivityContext(), getShownUser().userId, getShownUser().nickname,
                                h.c(R.string.button_khdp), eRemarkFromType.fromUserInfo));
                if (AppContext.language.isEn()) {
                    ViewUtils.fitEnglishText(buttonBar.label);
                }
            }
            // The homework tab appears in the watermelon style or when homework is enabled.
            if (AppContext.PermissionConfig.isWaterMelonStyle() || AppContext.isHomeworkEnabled()) {
                this.addTab(scrollView.addTabButton(this), h.c(R.string.button_xyzy),
                        new HomeworkTabView(getActivityContext(), userProvider),
                        eOpenType.EXAMWORK.name());
            }

            // The level test tab needs both the permission flag and the institution flag, and
            // never appears in the watermelon style.
            if (AppContext.PermissionConfig.hasLevelTest && AppContext.UserRole.institution.hasLevelTest
                    && !AppContext.PermissionConfig.isWaterMelonStyle()) {
                this.addTab(scrollView.addTabButton(this), h.c(R.string.button_level_test),
                        new LevelTestListController(getActivityContext(), getShownUser().userId, false), eOpenType.LEVELTEST.name());
            }
            this.addTab(scrollView.addTabButton(this), h.c(R.string.button_follow_log),
                    new IntentionPanel2(getActivityContext(), 2, getShownUser().userId, getShownUser().username, getShownUser().nickname, IntentExtras.defaultExtra, true)
            );

            // The listener is only set in the multi-tab branch, so the single-tab layout keeps its
            // default padding and background.
            getSubviewPanel().setOnPageSelectedListener((s, tabItem) -> this.onTabSelected(s, tabItem));
            selectTab(openType);
        }
    }

    /**
     * The info tab gets 32 left padding and every other tab none; course times and homework use
     * the ls_new_color_bg background, and all other tabs use white.
     */
    private void onTabSelected(String title, TabItem item) {
        if (item instanceof UserInfoEditView) {
            getSubviewPanel().setPadding(32, 0, 0, 0);
        } else {
            getSubviewPanel().setPadding(0, 0, 0, 0);
        }
        if (item instanceof LectureTimesPage || item instanceof HomeworkTabView) {
            setContentBackground(R.color.ls_new_color_bg);
        } else {
            setContentBackground(R.color.ls_color_white);
        }
    }

    @Override
    protected void onExit() {
        // In switch-subject mode the shared control is told about this screen before the normal
        // exit runs.
        if (AppContext.UserRole.isSwitchSubjectMode()) {
            SwitchSubjectControl.getInstance().notifyAction(SwitchSubjectControl.eActionType.UserInfo);
        }
        super.onExit();
    }

    public SUser getShownUser() {
        return user;
    }

    /**
     * Shows the info view directly through pageLoader when schemaLoaded is set, otherwise selects
     * tab 0, which is the same view.
     */
    @Override
    public void onClose() {
        if (schemaLoaded) {
            pageLoader.show(schemaView);
        } else {
            selectTab(0);
        }
    }

    /**
     * A loading dialog blocks the screen until the response arrives. On failure, or once the
     * screen is closed, user and tabs stay as they were and the callback is not called.
     */
    public void loadUserInfo(final UserLoadCallback callback) {
        final ShowUserInfoQPActivity self = this;
        LoadingDialog loadingDialog = new LoadingDialog(getActivityContext());
        loadingDialog.show();
        ServiceApi.userService.getUserInfo(userId, (response, e) -> self.onUserInfoLoaded(loadingDialog, callback, response, e));
    }

    private void onUserInfoLoaded(LoadingDialog loadingDialog, final UserLoadCallback callback, UserInfoResponse response, Exception e) {
        // Dismissed before the check, so the dialog closes on success and on failure alike.
        loadingDialog.dismiss();
        if (ResponseChecker.check(getActivityContext(), response, e, h.c(R.string.message_tst_get_user_info)) && isAlive()) {
            user = response.user;
            // The first success builds the tabs and skips the callback; later successes pass the
            // new user to the callback, and the tabs already built stay as they are.
            if (schemaView == null) {
                setupTabs();
            } else {
                if (callback != null) {
                    callback.onUserLoaded(user);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Each view is released and its field cleared before super.onDestroy.
        if (this.pageLoader != null) {
            this.pageLoader.destroy();
            this.pageLoader = null;
        }
        if (this.schemaView != null) {
            this.schemaView.release();
            this.schemaView = null;
        }
        if (this.scrollView != null) {
            this.scrollView.getScrollView().removeAllViews();
            this.scrollView = null;
        }

        super.onDestroy();
    }


    public ShowUserInfoQPActivity getActivity() {
        return this;
    }

    /**
     * The names serve as tab keys, so selectTab(openType) can open the tab an intent asks for.
     */
    public enum eOpenType {
        MESSAGEHISTROY,
        EXAMWORK,          // 习阅作业
        COURSE,
        PRIZE,             // 奖品
        LEVELTEST,         // 测试
        NOTE,
        PURCHASE_RECORD;   // 购买流水
    }

}
