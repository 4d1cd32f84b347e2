package com.quanevan.tyty.inst.ui.mine;

import android.util.TypedValue;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.CourseTimesResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.CourseTimeUtils;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.quanevan.tyty.inst.ui.course.CoursePermissions;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;
import solid.ren.skinlibrary.b.h;

/**
 * Tab page for a user's general-hour and proper-hour records. It serves as the general-hour
 * panel's finish callback so the panel's totals can be reloaded.
 */
public class CourseTimesPage extends BaseTabPage implements FinishCallback {

    private PeriodRecordPanel generalHourPanel;
    private OrderRecordsPage properHourPanel;
    private SUser user;
    private String userId;
    private ColorFiltButton generalButton;
    private ColorFiltButton properButton;

    public CourseTimesPage(BaseActivity context, SUser user, String userId) {
        super(context);
        this.user = user;
        this.userId = userId;
    }


    @Override
    public void addPages() {

        // generalHourPanel stays null unless general hours are enabled. onModifySuccess and
        // onCourseTimesLoaded check for that.
        if (AppContext.isGeneralHourEnabled()) {
            generalHourPanel = new PeriodRecordPanel(getBaseActivity(), userId, this);
            addTab(R.string.title_generalhour, generalHourPanel);
        }

        // Students see the proper-hour tab only when the permission config allows them to view
        // orders.
        if (!AppContext.UserRole.isStudent() || AppContext.PermissionConfig.canStudentViewOrder()) {
            properHourPanel = new OrderRecordsPage(getBaseActivity(), user, userId);
            addTab(R.string.title_properhour, properHourPanel);
        }

        // Purchase buttons are only for privileged roles and never for audition users. The general
        // button also requires general hours to be enabled.
        if (CoursePermissions.isPrivilegedRole() && !isAuditionUser()) {
            if (AppContext.isGeneralHourEnabled()) {
                generalButton = addButton(R.string.button_buy_general_course_time);
                generalButton.setOnClickListener((view) -> onBuyGeneralClick((View) view));
                // English labels use the smaller additional-description font, in pixels scaled by
                // layoutScaler.
                if (AppContext.language.isEn()) {
                    generalButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.AppModules.layoutScaler.scaleHeight(context.getResources().getDimensionPixelOffset(R.dimen.text_additional_desc_font_small)));
                }
            }

            properButton = addButton(R.string.button_buy_proper_course_time);
            properButton.setOnClickListener((view) -> onBuyProperClick((View) view));
            if (AppContext.language.isEn()) {
                properButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.AppModules.layoutScaler.scaleHeight(context.getResources().getDimensionPixelOffset(R.dimen.text_additional_desc_font_small)));

            }
        }
    }

    private void onBuyGeneralClick(View view) {
        CourseTimeUtils.modifyGeneralCourseTime(getBaseActivity(), userId, success -> onModifySuccess(success));
    }

    private void onBuyProperClick(View view) {
        CourseDealActivity.Companion.start(getBaseActivity(), user);
    }

    private void onModifySuccess(boolean success) {
        hideProgress();
        ToastUtils.show(getBaseActivity(), h.c(R.string.message_modify_keshi_number_succ));

        // The list refreshes only when the general-hour tab was added.
        if (null != generalHourPanel) {
            generalHourPanel.refreshList();
        }
    }

    private boolean isAuditionUser() {
        // A null user counts as not an audition user.
        return user != null && user.isAudition();
    }

    @Override
    public void onFinish(boolean success) {
        // PeriodRecordPanel reports true only for first-page loads, so totals are fetched once per
        // reload.
        if (!success) {
            return;
        }

        // 获取当前的课时
        ServiceApi.courseService.getCourseTimes(userId, (response, e) -> onCourseTimesLoaded(response, e));
    }

    private void onCourseTimesLoaded(CourseTimesResponse response, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.description_hqsj))) {
            if (generalHourPanel != null) {
                // Total goes to the left summary value and available to the right one.
                generalHourPanel.setDescValues(response.getTotal(), response.getAvailable());
            }
        }
    }
}
