/*
 * Tab page with two modes, chosen by which constructor is used. In user mode it shows a
 * general-hour PeriodRecordPanel and an OrderRecordsPage, with buy buttons added through
 * addButton. In course mode it shows an ArrangedCourseListPage and a PeriodRecordPanel summary,
 * with title buttons that change with the selected tab. initViews and addPages each return early
 * in the other mode, so only one set of tabs and buttons is ever built. The page is the
 * FinishCallback of its panel, and fetches course totals when the panel loads a first page;
 * onCourseTimesLoaded writes the total and available values into whichever panel exists.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.util.TypedValue;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.order.model.SOrder;
import com.quanevan.service.order.model.eOrderSource;
import com.quanevan.service.social.model.course.CourseTimesResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.CourseTimeUtils;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.quanevan.tyty.inst.ui.course.CoursePermissions;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;
import com.quanevan.tyty.inst.ui.manage.LessonRecordActivity;
import solid.ren.skinlibrary.b.h;

/**
 * Tab page for a user's general-hour and proper-hour records. It serves as the general-hour
 * panel's finish callback so the panel's totals can be reloaded.
 *
 * 课程课时统计界面: built by the courseId constructors, the page shows the class progress and the
 * course times summary instead (initViews); courseId being set tells the two kinds apart.
 */
public class CourseTimesPage extends BaseTabPage implements FinishCallback {

    /**
     * Set only in user mode and only when general hours are enabled, so it may be null. refreshes
     * and value updates check it first.
     */
    private PeriodRecordPanel generalHourPanel;
    private OrderRecordsPage properHourPanel;
    private SUser user;
    private String userId;
    private ColorFiltButton generalButton;
    private ColorFiltButton properButton;

    private ColorFiltButton generalTimeButton;    // 购买普通课时
    private ColorFiltButton properTimeButton;     // 购买精品课时
    private ColorFiltButton lessonRecordButton;    // 开课记录

    /**
     * classTimeView and summaryView exist only in course mode.
     */
    private ArrangedCourseListPage classTimeView;
    private PeriodRecordPanel summaryView;
    private String courseId;
    /**
     * Index of the tab selected first in course mode. It stays 0 unless the four-argument
     * constructor sets it.
     */
    private int tabIndex;

    /**
     * User-mode constructor; courseId stays null, so addPages builds the tabs and initViews
     * returns at once.
     */
    public CourseTimesPage(BaseActivity context, SUser user, String userId) {
        super(context);
        this.user = user;
        this.userId = userId;
    }

    /**
     * This constructor leaves user null, so isAuditionUser returns false and tabIndex starts at 0.
     */
    public CourseTimesPage(BaseActivity activity, String courseId) {
        super(activity);
        this.courseId = courseId;
    }

    public CourseTimesPage(BaseActivity activity, String courseId, SUser user, int tabIndex) {
        super(activity);
        this.courseId = courseId;
        this.user = user;
        this.tabIndex = tabIndex;
    }

    @Override
    public void initViews() {
        // Only a page built by the courseId constructors sets up its views here.
        if (courseId == null) {
            return;
        }

        // Created in every course-mode page, because updateButtons uses it without a null check.
        // updateButtons is only reached from this method and from the tab listener it sets.
        lessonRecordButton = addTitleButton(R.string.button_kjhz);//开课记录
        lessonRecordButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivityHost(),R.dimen.text_btn_font));
        lessonRecordButton.setOnClickListener(v -> onLessonRecordClick(v));

        // The buy buttons exist only for privileged roles that are not audition users. They start
        // hidden, and updateButtons shows them when tab 1 is selected.
        if (CoursePermissions.isPrivilegedRole() && !isAuditionUser()) {
            // The general-time button also needs the general-course-time switch, so it may stay
            // null; updateButtons checks for that.
            if(AppContext.isGeneralCourseTimeEnabled()) {
                generalTimeButton = addTitleButton(R.string.button_buy_general_course_time);  // 购买低价课时
                generalTimeButton.setVisibility(View.GONE);
                generalTimeButton.setOnClickListener(v -> onGeneralTimeClick(v));
                // In English the label uses the smaller additional-description font, scaled by
                // fontScaler, so it fits the button.
                if (AppContext.settings.isEn()) {
                    float textSize = AppContext.AppModules.fontScaler.scale(activity.getResources().getDimensionPixelOffset(R.dimen.text_additional_desc_font_small));
                    generalTimeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }

            properTimeButton = addTitleButton(R.string.button_buy_proper_course_time);  // 购买高级课时
            properTimeButton.setVisibility(View.GONE);
            properTimeButton.setOnClickListener(v -> onProperTimeClick(v));
            if (AppContext.settings.isEn()) {
                float textSize = AppContext.AppModules.fontScaler.scale(activity.getResources().getDimensionPixelOffset(R.dimen.text_additional_desc_font_small));
                properTimeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

        // Tab 0 is class progress and tab 1 is the summary; updateButtons relies on these indices.
        classTimeView = new ArrangedCourseListPage(getActivityHost(), this.courseId, h.c(R.string.title_skjd));
        addTab(h.c(R.string.title_skjd), classTimeView);

        // The summary panel is given courseId as its id and this page as its FinishCallback. Each
        // first-page load of that panel therefore calls onFinish(true), which reloads the totals.
        summaryView = new PeriodRecordPanel(getActivityHost(), courseId, this);
        addTab(h.c(R.string.title_khhz), summaryView);

        setOnTabChangedListener((view, index) -> onTabChanged(view, index));

        // updateButtons is called directly after selectTab so the buttons match the starting tab
        // before any tab change happens.
        selectTab(tabIndex);
        updateButtons(tabIndex);
    }


    @Override
    public void addPages() {
        // A page built by the courseId constructors has set up its tabs in initViews.
        if (courseId != null) {
            return;
        }

        // When general hours are disabled there is no general-hour tab, and generalHourPanel stays
        // null.
        if (AppContext.isGeneralHourEnabled()) {
            generalHourPanel = new PeriodRecordPanel(getBaseActivity(), userId, this);
            addTab(R.string.title_generalhour, generalHourPanel);
        }

        // Students see the order tab only if the permission config allows students to view orders.
        if (!AppContext.UserRole.isStudent() || AppContext.PermissionConfig.canStudentViewOrder()) {
            properHourPanel = new OrderRecordsPage(getBaseActivity(), user, userId);
            addTab(R.string.title_properhour, properHourPanel);
        }

        // Same role and audition check as the course-mode title buttons. The general button also
        // depends on the general-hour switch.
        if (CoursePermissions.isPrivilegedRole() && !isAuditionUser()) {
            if (AppContext.isGeneralHourEnabled()) {
                generalButton = addButton(R.string.button_buy_general_course_time);
                generalButton.setOnClickListener((view) -> onBuyGeneralClick(view));
                if (AppContext.language.isEn()) {
                    // In English the text size is the small additional-description dimension,
                    // passed through layoutScaler.scaleHeight.
                    generalButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.AppModules.layoutScaler.scaleHeight(context.getResources().getDimensionPixelOffset(R.dimen.text_additional_desc_font_small)));
                }
            }

            properButton = addButton(R.string.button_buy_proper_course_time);
            properButton.setOnClickListener((view) -> onBuyProperClick(view));
            if (AppContext.language.isEn()) {
                properButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.AppModules.layoutScaler.scaleHeight(context.getResources().getDimensionPixelOffset(R.dimen.text_additional_desc_font_small)));

            }
        }
    }

    private void onBuyGeneralClick(View view) {
        // Changes the general hours for userId. The result goes to onModifySuccess, which reloads
        // the general-hour list.
        CourseTimeUtils.modifyGeneralCourseTime(getBaseActivity(), userId, success -> onModifySuccess(success));
    }

    private void onBuyProperClick(View view) {
        CourseDealActivity.Companion.start(getBaseActivity(), user);
    }

    private void onModifySuccess(boolean success) {
        hideProgress();
        // The success toast is shown whatever flag arrives, and the list refresh is skipped only
        // when the general-hour tab was never added.
        ToastUtils.show(getBaseActivity(), h.c(R.string.message_modify_keshi_number_succ));

        if (null != generalHourPanel) {
            generalHourPanel.refreshList();
        }
    }

    private void onLessonRecordClick(View v) {
        LessonRecordActivity.start(getActivityHost(), courseId);
    }

    private void onGeneralTimeClick(View v){
        // Course-mode counterpart of onBuyGeneralClick, passing courseId instead of userId.
        CourseTimeUtils.modifyGeneralCourseTime(getActivityHost(), courseId, bought -> onCourseTimeBought(bought));
    }

    private void onCourseTimeBought(boolean bought) {
        // After the page refreshes, message 101 is sent with an order marked as a general class
        // period, so receivers registered for that code can react.
        refreshPage();
        com.quanevan.common.Utils.ToastUtils.show(getActivityHost(), h.c(R.string.message_modify_keshi_number_succ)); //修改课时数量成功
        SOrder o = new SOrder();
        o.orderSource = eOrderSource.generalClassPeriod;
        AppContext.AppModules.messenger.send(101, o);
    }

    private void onProperTimeClick(View v) {
        CourseDealActivity.Companion.start(getActivityHost(), user);
    }

    private void onTabChanged(View view, int tabIndex) {
        updateButtons(tabIndex);
    }

    private boolean isAuditionUser() {
        // When user is null, as with the courseId-only constructor, the page is treated as not
        // belonging to an audition user.
        return user != null && user.isAudition();
    }

    @Override
    public void onFinish(boolean success) {
        // PeriodRecordPanel reports true only for first-page loads, so totals are fetched once per
        // reload.
        // A false result means nothing was bought, so no reload request is made.
        if (!success) {
            return;
        }

        // A page built by the courseId constructors loads the times of courseId.
        if (courseId != null) {
            ServiceApi.courseService.getCourseTimes(courseId, (CourseTimesResponse response, Exception e) -> onCourseTimesLoaded(response, e));
            return;
        }

        // 获取当前的课时
        ServiceApi.courseService.getCourseTimes(userId, (response, e) -> onCourseTimesLoaded(response, e));
    }

    /**
     * Shared by both modes. At most one of the two panels is non-null, and it receives getTotal as
     * its left value and getAvailable as its right value.
     */
    private void onCourseTimesLoaded(CourseTimesResponse response, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.description_hqsj))) {
            if (generalHourPanel != null) {
                generalHourPanel.setDescValues(response.getTotal(), response.getAvailable());
            }
            if (summaryView != null) {
                summaryView.setDescValues(response.getTotal(), response.getAvailable());
            }
        }
    }

    /**
     * Tab 0 shows only the lesson-record button, and tab 1 shows only the buy buttons that were
     * created. Any other index hides all three; for example, tabIndex 1 hides the lesson-record
     * button and shows the proper-time button.
     */
    private void updateButtons(int tabIndex){
        lessonRecordButton.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);

        if(generalTimeButton != null){
            generalTimeButton.setVisibility(tabIndex == 1? View.VISIBLE : View.GONE);
        }

        if(properTimeButton != null){
            properTimeButton.setVisibility(tabIndex == 1? View.VISIBLE : View.GONE);
        }
    }
}
