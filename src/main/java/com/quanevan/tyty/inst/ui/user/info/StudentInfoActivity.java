/*
 * Loads one student's profile by id from the user service behind a loading dialog, then builds a
 * scrolling column of tab bars with their pages. start puts the id in the intent, onCreate reads
 * it, builds the layout and calls loadUser. Only a successful response stores user and runs
 * setupTabs, because two of the pages are built with that user. The progress page always appears,
 * the study-times and purchase pages depend on the edition, and the leave page also needs leave to
 * be enabled. onDestroy releases everything and nulls scrollView, which the late service callback
 * checks.
 */
package com.quanevan.tyty.inst.ui.user.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonBar;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.mine.CourseTimesPage;
import com.quanevan.tyty.inst.ui.mine.LeaveRecordTab;
import com.quanevan.tyty.inst.ui.mine.ProgressPage;
import com.quanevan.tyty.inst.ui.mine.StudyTimesPage;

import solid.ren.skinlibrary.b.h;

/**
 * Shows one student's info tabs. getShownUser returns the loaded SUser, which is null until the service
 * call succeeds.
 */
public class StudentInfoActivity extends SubviewSplitActivity implements FinishCallback, UserInfoCallback {

    /**
     * Holds every page added in setupTabs so onDestroy can release them together; it is null
     * before the user loads and after destroy.
     */
    private ContentSubview tabManager;

    private SUser user;
    private String userId;

    /**
     * Set in onCreate and nulled in onDestroy; the callback in loadUser takes null to mean the
     * screen is gone and stops there.
     */
    private ScrollContainer scrollView;

    private ProgressPage progressView;
    private CourseTimesPage purchaseView;
    private StudyTimesPage visitView;
    private LeaveRecordTab leaveRecordView;

    /**
     * The extra key must match the one onCreate reads; a null or empty id leaves the screen with
     * no layout and no request.
     */
    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, StudentInfoActivity.class);
        intent.putExtra("KUserId", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("KUserId");
        }

        // Without an id there is nothing to load, so no layout is built and no service call is
        // made.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        initLayout();
        scrollView = (ScrollContainer) findView(R.id.scrollview);
        // Tabs are not built here but in the service callback, once the user has arrived.
        loadUser(null);

        setTitleText(h.c(R.string.button_wdkc));
    }

    private void setupTabs() {
        tabManager = new ContentSubview(this);

        ButtonBar progressBar;
        {
            String title = h.c(R.string.title_skjd);
            // Each bar is appended to the scroll container in call order, so the bars run
            // progress, study times, purchases, then leave record.
            progressBar = scrollView.addButtonBar(this);
            progressView = new ProgressPage(getBaseActivity(), userId);
            addTab(progressBar, title, progressView);
            tabManager.addSubview(progressView);
        }

        // In the basic edition this and the next block are skipped, leaving only the progress tab.
        if (!AppContext.isBasicEdition()) {
            String title = h.c(R.string.title_khhz);
            ButtonBar bar = scrollView.addButtonBar(this);
            visitView = new StudyTimesPage(getBaseActivity(), user);
            addTab(bar, title, visitView);
            tabManager.addSubview(visitView);

            if (AppContext.language.isEn()) {
                ViewUtils.fitEnglishText(bar.titleView);
            }
        }

        if (!AppContext.isBasicEdition()) {
            String title = h.c(R.string.title_gmjl);
            ButtonBar bar = scrollView.addButtonBar(this);
            purchaseView = new CourseTimesPage(getBaseActivity(), user, userId);
            addTab(bar, title, purchaseView);
            tabManager.addSubview(purchaseView);

            if (AppContext.language.isEn()) {
                ViewUtils.fitEnglishText(bar.titleView);
            }

            // This block sits inside the non-basic branch, so the leave tab needs both a full
            // edition and leave enabled.
            if (AppContext.isLeaveEnabled()) {
                String leaveTitle = h.c(R.string.button_leaverecord);
                ButtonBar leaveBar = scrollView.addButtonBar(this);
                leaveRecordView = new LeaveRecordTab(getBaseActivity());
                addTab(leaveBar, leaveTitle, leaveRecordView);
                tabManager.addSubview(leaveRecordView);

                if (AppContext.language.isEn()) {
                    ViewUtils.fitEnglishText(leaveBar.titleView);
                }
            }
        }
        if (AppContext.language.isEn()) {
            ViewUtils.fitEnglishText(progressBar.titleView);
        }
        // show the first tab
        selectTab(0);
    }

    @Override
    protected void onExit() {
        // Only when subject switching is on is the switch control told that the user info screen
        // is closing, and this runs before the base exit.
        if (AppContext.UserRole.isSubjectSwitchEnabled()) {
            SwitchSubjectControl.getInstance().notifyAction(SwitchSubjectControl.eActionType.UserInfo);
        }
        super.onExit();
    }

    @Override
    public void onFinish(boolean value) {
    }

    // Not UserProvider.getUser: on the platform every Context has a getUser() of its own.
    public SUser getShownUser() {
        return user;
    }

    /**
     * Shows a dialog, fetches the user by userId and on success stores it and builds the tabs; on
     * failure no tabs appear.
     */
    public void loadUser(final UserInfoCallback.UserLoadCallback callback) {
        final LoadingDialog loadingDialog = new LoadingDialog(getBaseActivity());
        loadingDialog.show();
        ServiceCallback<UserInfoResponse> internalCallback = (response, ex) -> {
            // onDestroy has already run and cleared the views.
            if (scrollView == null) {
                return;
            }
            loadingDialog.dismiss();
            // ResponseChecker gets the response, the exception and a message; response.user is
            // read only when the check passes, so a failed call leaves user untouched.
            if (ResponseChecker.check(getBaseActivity(), response, ex, h.c(R.string.message_tst_get_user_info))) {
                user = response.user;
                setupTabs();
            }
        };

        ServiceApi.userService.getUserInfo(userId, internalCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each field is checked first because onDestroy also runs when onCreate returned early or
        // the load never succeeded, which leaves these null.
        if (tabManager != null) {
            tabManager.release();
            tabManager = null;
        }
        if (scrollView != null) {
            // The views are removed from the inner scroll view before the pages below are
            // destroyed.
            scrollView.getScrollView().removeAllViews();
            scrollView = null;
        }
        if (visitView != null) {
            visitView.destroy();
            visitView = null;
        }
        if (purchaseView != null) {
            purchaseView.destroy();
            purchaseView = null;
        }
        if (progressView != null) {
            progressView.destroy();
            progressView = null;
        }
        if (leaveRecordView != null) {
            leaveRecordView.destroy();
            leaveRecordView = null;
        }
    }

}
