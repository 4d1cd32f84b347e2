/*
 * Lets the user pick a campus and subject, and switches the session to another institution when
 * needed. onCreate builds one list page (a CampusListAdapter) per course category the profile
 * holds, and the tab order depends on AppContext.isEnterpriseTraining(). currentAdapter tracks the
 * visible page, and search and subject selection act on that page. switchToSubject either confirms
 * the current institution through LoginHelper or calls switchInstitution asynchronously. Both
 * paths end in a finish callback that sets the activity result. Until settings.enterMainSuccess is
 * true, the back button is hidden and the back key needs a second press to exit the app.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eIndustryType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.SubjectInputDialog;
import com.quanevan.tyty.inst.customView.search.SearchResultItem;
import com.quanevan.tyty.inst.customView.search.SubjectItem;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.qpinst.activity.SwitchCampusActivityPort;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SwitchCampusActivity extends HeaderTopMenuActivity {
    private CampusListAdapter enterpriseAdapter;
    private CampusListAdapter educationAdapter;
    private CampusListAdapter currentAdapter;
    private ColorFiltImageView searchButton;
    /**
     * Created in onCreate; every verification and flag reset after a switch goes through this
     * helper.
     */
    private LoginHelper switchHelper;
    /**
     * Read from the intent in onCreate; null when the caller passed none, which changes what
     * switchToSubject does for the current institution.
     */
    private AuthResponse authResponse;
    /**
     * Comes from the "extra_flag" extra, so it stays false when the activity is launched through
     * start rather than startWithFlag.
     */
    boolean switchAccountMode = false;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private long lastBackPressTime = 0;

    public static void start(BaseActivity baseActivity, AuthResponse authResponse, ActivityLauncher.ActivityResultCallback activityResultCallback) {
        // VersionSelector chooses between this class and SwitchCampusActivityPort as the launch
        // target; the result comes back through activityResultCallback.
        Intent intent = new Intent(baseActivity, VersionSelector.chooseClassWhenL(SwitchCampusActivity.class, SwitchCampusActivityPort.class));
        if (authResponse != null) {
            IntentExtras.put(intent, authResponse);
        }
        baseActivity.getLauncher().startForResult(intent, activityResultCallback);
    }

    public static void startWithFlag(BaseActivity baseActivity, AuthResponse authResponse, boolean login, ActivityLauncher.ActivityResultCallback activityResultCallback) {
        Intent intent = new Intent(baseActivity, VersionSelector.chooseClassWhenL(SwitchCampusActivity.class, SwitchCampusActivityPort.class));
        if (authResponse != null) {
            IntentExtras.put(intent, authResponse);
        }
        // onCreate reads this flag as switchAccountMode.
        intent.putExtra("extra_flag", login);
        baseActivity.getLauncher().startForResult(intent, activityResultCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean hasQP = AppContext.UserRole.profile.getSchoolsAndCoursesQP() != null && AppContext.UserRole.profile.getSchoolsAndCoursesQP().size() > 0;
        boolean hasEducation = AppContext.UserRole.profile.getSchoolsAndCoursesEducation() != null && AppContext.UserRole.profile.getSchoolsAndCoursesEducation().size() > 0;

        if (hasQP && !hasEducation) {
            // Takes the course type of the first course of the first QP campus, so that campus
            // must have at least one course; this runs only when the profile has QP campuses and
            // no education campuses.
            eSubjectType subjectType = eSubjectType.getSubjectTypeEnum(AppContext.UserRole.profile.getSchoolsAndCoursesQP().get(0).courses.get(0).courseType);
            AppContext.setSubjectType(subjectType);
        }

        int eduCourseCount = countCourses(AppContext.UserRole.profile.getSchoolsAndCoursesEducation());
        int qpCourseCount = countCourses(AppContext.UserRole.profile.getSchoolsAndCoursesQP());

        // Enterprise-training apps put the enterprise page first, and other apps put the education
        // page first. The second tab is added only when the other category exists. Example: an
        // education app with QP campuses gets tabs [education (edu count), enterprise (qp count)].
        if (AppContext.isEnterpriseTraining()) {
            if (hasEducation) {
                setTabTitles(new String[]{h.c(R.string.button_gwpx) + "(" + qpCourseCount + ")", h.c(R.string.button_kmxx) + "(" + eduCourseCount + ")"});
            } else {
                setTabTitles(new String[]{h.c(R.string.button_gwpx)});
            }

            enterpriseAdapter = new CampusListAdapter(this, eIndustryType.EnterpriseTraining);
            addPage(enterpriseAdapter);

            if (hasEducation) {
                educationAdapter = new CampusListAdapter(this, eIndustryType.Education);
                addPage(educationAdapter);
            }

            // enterpriseAdapter was just assigned, so this always picks the enterprise page, which
            // tab 0 shows.
            currentAdapter = enterpriseAdapter != null ? enterpriseAdapter : educationAdapter;


        } else {

            if (hasQP) {
                setTabTitles(new String[]{h.c(R.string.button_kmxx) + "(" + eduCourseCount + ")", h.c(R.string.button_gwpx) + "(" + qpCourseCount + ")"});
            } else {
                setTabTitles(new String[]{h.c(R.string.button_kmxx)});
            }

            educationAdapter = new CampusListAdapter(this, eIndustryType.Education);
            addPage(educationAdapter);


            if (hasQP) {
                enterpriseAdapter = new CampusListAdapter(this, eIndustryType.EnterpriseTraining);
                addPage(enterpriseAdapter);
            }

            currentAdapter = educationAdapter;
        }

        initHeaderButtons();

        authResponse = IntentExtras.get(getIntent(),AuthResponse.class);
        switchAccountMode = getIntent().getBooleanExtra("extra_flag", false);
        // LoginHelper is created before the flag check because setCredentials is called on it
        // right after.
        switchHelper = new LoginHelper(getActivity());

        if (switchAccountMode) {
            switchHelper.setCredentials("", "switch_account_action");
        }

        // The listener is added only when there are two tabs. It maps the tab index back to the
        // adapter, following the order the pages were added in.
        if (getHeader().getTopMenu() != null && (AppContext.isEnterpriseTraining() ? hasEducation : hasQP)) {
            getHeader().getTopMenu().setOnItemClickListener((v, index) -> {
                if (index == 0) {
                    currentAdapter = AppContext.isEnterpriseTraining() ? enterpriseAdapter : educationAdapter;
                } else {
                    currentAdapter = AppContext.isEnterpriseTraining() ? educationAdapter : enterpriseAdapter;
                }
                selectTab(index);

                // The red dot on the enterprise tab clears the first time the user opens that tab,
                // and the saved setting keeps it hidden on later visits.
                if (index == enterpriseTabIndex) {
                    if (!AppContext.settings.hasClickedSwitchSubjectRdt) {
                        AppContext.settings.hasClickedSwitchSubjectRdt = true;
                        AppContext.settings.save();
                        updateSwitchHint();
                    }
                }
            });
        }

        // Starts on tab 0, which matches the currentAdapter chosen above.
        selectTab(0);

        // This call and updateSwitchHint come after the header buttons and tabs exist, because
        // both read the header.
        showDefaultCampus();

        updateSwitchHint();
    }

    /**
     * Fills the single title only when the header has no top menu; it shows the first campus of
     * the active category, so that list must not be empty.
     */
    private void showDefaultCampus() {
        if (getHeader().getTopMenu() != null) {
            return;
        }


        //单机构
        if (AppContext.isEnterpriseTraining()) {
            setCampusTitle(AppContext.UserRole.profile.getSchoolsAndCoursesQP().get(0));
        } else {
            setCampusTitle(AppContext.UserRole.profile.getSchoolsAndCoursesEducation().get(0));
        }

    }

    /**
     * Takes effect only when the header has exactly one tab with a view. The title shows the
     * campus name and its course count, e.g. a campus with 3 courses shows "(3)".
     */
    public void setCampusTitle(SCampus campus) {
        if (getHeader().getTabCount() == 1 && getHeader().getTabView(0) != null) {
            //单机构
            TextView titleTextView = (TextView) getHeader().getTabView(0);
            titleTextView.setGravity(Gravity.CENTER);
            if (AppContext.isEnterpriseTraining()) {
                titleTextView.setText(campus.title + " 岗位培训(" + campus.courses.size() + ")");
            } else {
                titleTextView.setText(String.format(h.c(R.string.title_subject_info_enq_2s), campus.title, campus.courses.size()));
            }
        }
    }

    /**
     * 返回所有校区的课程总数
     */
    public int countCourses(List<SCampus> list) {
        // Adds up the course counts of every campus in the list. Example: campuses with 2 and 5
        // courses give 7.
        int count = 0;
        for (SCampus item : list)
            count += item.courses.size();
        return count;
    }

    /**
     * These are set when the instance is constructed, before onCreate, and they follow the same
     * tab order that onCreate uses to add pages.
     */
    private final int educationTabIndex = AppContext.isEnterpriseTraining() ? 1 : 0;
    private final int enterpriseTabIndex = AppContext.isEnterpriseTraining() ? 0 : 1;

    private void updateSwitchHint() {
        if (getHeader().getTopMenu() != null) {

            TextView switchSubjectHintView = getHeader().getTopMenu().getRedDotView(enterpriseTabIndex);
            // The dot is visible until hasClickedSwitchSubjectRdt is saved as true.
            boolean isVisible = !AppContext.settings.hasClickedSwitchSubjectRdt;
            switchSubjectHintView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void initHeaderButtons() {
        getHeader().setLeftButton(R.drawable.ls_new_style_back_btn);
        // The back button stays hidden until the app has entered its main screen once; this
        // matches the exit-on-double-press handling in onKeyDown.
        getHeader().setBackButtonHidden(!AppContext.settings.enterMainSuccess);
        searchButton = getHeader().addRightButton(R.drawable.ls_new_style_search_btn);
        searchButton.setOnClickListener(v -> onSearchClick(v));
        getHeader().addRightButton(R.drawable.btn_help_phone).setOnClickListener(v -> showHelpDialog(v));
    }

    private void onSearchClick(View v) {
        // Searches only the items of the page currently selected, through currentAdapter.
        SubjectInputDialog.show(this, currentAdapter.getSearchItems(), h.c(R.string.message_dia_input_subject), this::onSubjectInputConfirmed);
    }

    private void onSubjectInputConfirmed(SearchResultItem item, String text,SubjectInputDialog.InputCallback inputCallback) {
        if (item == null) {
            // With no match, an empty entry gets the prompt message and non-empty text gets the
            // not-found message; the dialog stays open in both cases.
            String msg = TextUtils.isEmpty(text) ? h.c(R.string.message_dia_input_subject) : h.c(R.string.message_tst_seach_subject_nonexistence_text_enq_s);
            ToastUtils.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            SubjectItem data = (SubjectItem) item.data;

            // The item id must parse as an int. Example: "12" selects subject 12, while "abc"
            // throws, is logged and selects nothing. The dialog is dismissed either way.
            try {
                int subjectIndex = Integer.parseInt(data.id);
                currentAdapter.selectSubject(subjectIndex, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            inputCallback.dismiss();
        }
    }

    private void showHelpDialog(View v) {
        TipDialog.show(this,
                AppContext.UserRole.isCampusMode() ? h.c(R.string.message_alt_campus_subject_tip) : h.c(R.string.message_alt_subject_tip),
                h.c(R.string.button_wzdl_le), null);
    }

    public void updateSearchVisibility(int length) {
        // Hides the search button for lists of up to 9 entries. Example: a length of 9 hides it
        // and 10 shows it.
        searchButton.setVisibility(length <= 9 ? View.GONE : View.VISIBLE);
    }

    public void switchToSubject(SSubject subject) {

        // A subject in the current institution needs no server switch. With an AuthResponse from
        // the caller, it is verified before finishing; without one, the screen just closes with
        // RESULT_CANCELED.
        if (subject.instId.equals(AppContext.UserRole.profile.institutionCode)) {
            if (authResponse != null) {
                switchHelper.verifyThenContinue(authResponse, false, this::finishAfterSwitch);
            } else {
                setResult(RESULT_CANCELED, null);
                finish();
            }

        } else {
            // The loading indicator stays up until onSwitchResult, or a finish callback after it,
            // hides it or the activity finishes.
            showLoading();
            ServiceApi.userService.switchInstitution(subject.domain, subject.serverId, subject.instId, this::onSwitchResult);
        }
    }

    private void onSwitchResult(AuthResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_data), false, true)) {
            // The admin token is replaced with the new token only when one is already stored, and
            // it stays empty otherwise.
            if (!TextUtils.isEmpty(AppContext.settings.adminToken)) {
                AppContext.settings.adminToken = response.token;
                AppContext.settings.save();
            }

            AppContext.settings.enterMainSuccess = true;
            AppContext.settings.save();
            // The institution cache is cleared before verification, so nothing cached for the
            // previous institution is read afterwards.
            AppContext.AppModules.institutionCache.clear();
            switchHelper.verifyThenContinue(response, false, this::finishAfterLogin);

        } else {
            hideLoading();
        }
    }

    private void finishAfterLogin(boolean success) {
        // When verification fails, the screen stays open and only the loading indicator is
        // removed.
        if (!success) {
            hideLoading();
            return;
        }
        setResult(RESULT_OK, null);
        if(switchAccountMode)
            switchHelper.resetSampleFlag();
        finish();
    }

    private void finishAfterSwitch(boolean success) {
        if (!success) {
            hideLoading();
            return;
        }
        setResult(RESULT_OK, null);
        if(switchAccountMode)
            switchHelper.resetSampleFlag();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until the main screen has been entered, a first back press shows a toast and a second
        // press within 2000 ms exits the app. Example: a press at 10000 ms with a last press at 0
        // shows the toast; a press at 11500 ms (1500 ms later) exits.
        if(keyCode== KeyEvent.KEYCODE_BACK) {
            if (AppContext.settings.enterMainSuccess) {
                return super.onKeyDown(keyCode, event);
            }
            else {
                if (AppContext.platform.clock.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils.makeText(this, h.c(R.string.message_tst_one_more_exit), Toast.LENGTH_SHORT).show();
                    lastBackPressTime = AppContext.platform.clock.currentTimeMillis();
                }
                else {
                    IntentExtras.exitApp();
                }
                return true;
            }

        }
        else
            return super.onKeyDown(keyCode, event);
    }

}
