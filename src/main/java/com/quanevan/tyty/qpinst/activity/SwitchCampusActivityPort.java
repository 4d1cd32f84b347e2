/*
 * A portrait campus picker that lists the user's enterprise-training (QP) and education campuses.
 * It shows two tabs when both kinds exist, and one attached view when only one kind does. onCreate
 * first computes the two flags from the profile, because setupTabs, initHeader and the view choice
 * all depend on them. switchCampus requests a new token for another institution and verifies it
 * through LoginHelper. For the current institution it reuses the passed login response, or cancels
 * if there is none. A successful switch sets RESULT_OK and finishes the whole activity stack.
 */
package com.quanevan.tyty.qpinst.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eIndustryType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.LoginHelper;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SwitchCampusActivityPort extends HeaderTopMenuActivity {

    private SwitchCampusView enterpriseTab;
    private SwitchCampusView educationTab;
    private long lastBackPressTime;
    private AuthResponse loginResponse;
    private LoginHelper campusSwitcher;
    private boolean hasEducationCampus;
    private boolean hasQpCampus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each flag is true only for a non-null, non-empty campus list.
        hasQpCampus = AppContext.UserRole.profile.getSchoolsAndCoursesQP() != null && AppContext.UserRole.profile.getSchoolsAndCoursesQP().size() > 0;
        hasEducationCampus = AppContext.UserRole.profile.getSchoolsAndCoursesEducation() != null && AppContext.UserRole.profile.getSchoolsAndCoursesEducation().size() > 0;

        setupTabs();
        initHeader();

        loginResponse = IntentExtras.get(getIntent(), AuthResponse.class);
        // When "extra_flag" is set, LoginHelper is given credentials "" and
        // "switch_account_action", and resetSampleFlag is called after a successful switch.
        isFromSwitchAccount = getIntent().getBooleanExtra("extra_flag", false);
        campusSwitcher = new LoginHelper(getActivity());

        if (isFromSwitchAccount){
            campusSwitcher.setCredentials("", "switch_account_action");
        }

        // With both kinds, enterprise is tab 0 and education is tab 1, in the same order as the
        // titles in setupTabs; selectTab(0) opens enterprise. With neither kind, no view is
        // attached.
        if( hasQpCampus && hasEducationCampus ) {
            // 两个tab都有

            enterpriseTab = new SwitchCampusView(this, eIndustryType.EnterpriseTraining, (TextView) getHeader().getTabView(0));
            addPage( enterpriseTab);
            educationTab = new SwitchCampusView(this, eIndustryType.Education, (TextView) getHeader().getTabView(1));
            addPage( educationTab);

            getHeader().getTabBar().setOnItemClickListener((view, i) -> onTabClicked(i));
            selectTab(0);
        }
        else if(hasEducationCampus) {
            educationTab = new SwitchCampusView(this, eIndustryType.Education, (TextView) getHeader().getTabView(0));
            educationTab.attachTo( contentContainer );
        }
        else if(hasQpCampus) {
            enterpriseTab = new SwitchCampusView(this, eIndustryType.EnterpriseTraining, (TextView) getHeader().getTabView(0));
            enterpriseTab.attachTo( contentContainer );
        }
    }

    private void setupTabs() {
        if( hasQpCampus && hasEducationCampus ) {
            // 两个tab都有
            initTopTabs( true, new String[]{buildTabTitle( AppContext.UserRole.profile.getSchoolsAndCoursesQP(), eIndustryType.EnterpriseTraining), buildTabTitle( AppContext.UserRole.profile.getSchoolsAndCoursesEducation(), eIndustryType.Education)});
            setTabMargin(com.zhy.autolayout.c.b_2.a(20), 0);
        }
    }

    /**
     * Adds up the course counts across all campuses, counting null course lists as 0. Example:
     * campuses with 3 courses and with null courses give 3 in the tab_gw or tab_km format.
     */
    private String buildTabTitle(List<SCampus> campuses, eIndustryType industryType) {
        int courseCount = 0;
        for (int i = 0; i < campuses.size(); i++) {
            if (campuses.get(i).courses != null){
                courseCount += campuses.get(i).courses.size();
            }
        }

        return industryType == eIndustryType.EnterpriseTraining ? (String.format(h.c(R.string.tab_gw), courseCount)) : (String.format(h.c(R.string.tab_km), courseCount));
    }

    private void initHeader() {
        if (hasQpCampus && hasEducationCampus)
            setTabsTitle(h.c(R.string.description_select));
        else
            setHeaderTitle(h.c(R.string.description_select), true);
        // The back button stays hidden until the main screen has been entered successfully.
        getHeader().setBackHidden(!AppContext.settings.enterMainSuccess);
    }

    boolean isFromSwitchAccount = false;

    /**
     * Campuses are compared by instId against the current institution code.
     */
    public void switchCampus(SSubject subject) {
        if (!subject.instId.equals(AppContext.settings.schoolConfig.institutionCode)) {
            // 不是登录的学校，重新请求token

            showLoading();
            ServiceApi.userService.authForCampus(subject.domain, subject.serverId, subject.instId, (authResponse, e) -> onCampusAuthResult(authResponse, e));
        } else {
            if (loginResponse != null) {
                // 本校并且有登录的参数，直接登录进去
                campusSwitcher.verifyThenContinue(loginResponse, false, success -> onCampusSwitched(success));
            } else {
                // The current institution with no login response just closes the screen with
                // RESULT_CANCELED.
                setResult(RESULT_CANCELED, null);
                finish();
            }
        }
    }

    private void onCampusAuthResult(AuthResponse authResponse, Exception e) {
        if (ResponseChecker.checkWithOptions(getActivity(), authResponse, e, h.c(R.string.message_tst_get_data), false, true)) {
            if( !TextUtils.isEmpty(AppContext.settings.adminToken) ) {
                AppContext.settings.adminToken = authResponse.token;
                AppContext.settings.save();
            }

            // enterMainSuccess is set and saved, and the home screen is refreshed, before
            // LoginHelper verifies the response.
            AppContext.settings.enterMainSuccess = true;
            AppContext.settings.save();
            AppContext.AppModules.homeRefresher.refresh();

            campusSwitcher.verifyThenContinue(authResponse, false, success -> finishWithResult(success));

        }else {
            hideLoading();
        }
    }

    private void finishWithResult(boolean success) {
        // This path showed loading before the auth request, so a failure hides it here.
        if (!success) {
            hideLoading();
            return;
        }
        setResult(RESULT_OK, null);
        if (isFromSwitchAccount){
            campusSwitcher.resetSampleFlag();
        }
        AppContext.settings.activityStack.finishAll();
    }

    private void onCampusSwitched(boolean success) {
        // The current-institution path never showed loading, so a failure just returns.
        if (!success) {
            return;
        }
        setResult(RESULT_OK, null);
        if (isFromSwitchAccount){
            campusSwitcher.resetSampleFlag();
        }
        AppContext.settings.activityStack.finishAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Before main has been entered, back needs a second press within 2000 ms to exit the
            // app, and the key event is consumed.
            if (AppContext.settings.enterMainSuccess){

                return super.onKeyDown(keyCode, event);
            }
            else {
                if (AppContext.settings.clock.now() - lastBackPressTime > 2000) {
                    ToastUtils.makeText(this, h.c(R.string.message_tst_one_more_exit), Toast.LENGTH_SHORT).show();
                    lastBackPressTime = AppContext.settings.clock.now();
                } else {
                    IntentExtras.exitApp();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
