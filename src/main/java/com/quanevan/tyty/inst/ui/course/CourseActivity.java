/*
 * Builds the course screen as a set of tabs placed into button holders of a scroll container,
 * choosing which tabs exist from the launch extras, app config flags, user role and non-finance
 * mode. The static launchers write the "fromCourse", "groupInfo", "showMyCourse" and
 * "showCourseTab" extras, and onCreate reads them into fields before setupTabs runs, so the add
 * helpers can branch on mFromCourse and m_TeacherInfo. When live charge is enabled, a bottom bar
 * is inflated, wired to the timetable and charge screens, and filled asynchronously with the
 * remaining live time. Tabs are selected by index, so the click handlers rely on the order in
 * which tabs were added.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.course.NFCourseTypeSubview;
import com.quanevan.tyty.inst.nonfinance.lesson.LessonTabPage;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.course.courselist.CourseTypeSubview;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.course.period.MemberPeriodSubview;
import com.quanevan.tyty.inst.ui.course.progress.LectureTypeTabPage;
import com.quanevan.tyty.inst.ui.course.remark.RemarkPanel;
import com.quanevan.tyty.inst.ui.course.remark.eRemarkFromType;
import com.quanevan.tyty.inst.ui.course.series.SeriesCourseSubview;
import com.quanevan.tyty.inst.ui.course.timetable.AdminTimetableSubview;
import com.quanevan.tyty.inst.ui.course.timetable.CourseChargeActivity;
import com.quanevan.tyty.inst.ui.course.timetable.MyTimetableActivity;
import com.quanevan.tyty.inst.ui.course.timetable.StuTimetablePage;
import com.quanevan.tyty.inst.ui.course.timetable.TimetableSubview;
import com.quanevan.tyty.inst.ui.mine.ArrangedCourseListPage;
import com.quanevan.tyty.qpinst.ui.course.CoursePortActivity;
import solid.ren.skinlibrary.b.h;

/**
 * 课程页面
 */

public class CourseActivity extends SubviewSplitActivity {

    /**
     * Read from the "groupInfo" extra; it stays null unless the caller put one there. When null,
     * setupTabs adds the full tab set; otherwise only the course-manage and my-course tabs can
     * appear, and this value is handed to the course type list.
     */
    private SGroupInfo m_TeacherInfo = null;

    /**
     * Passes fromCourse 3, which is not 1, so the course-manage tab can still be added and
     * receives this teacher info.
     */
    public static void launchForGroup(BaseActivity activity, SGroupInfo teacherInfo, boolean showMyCourse) {
        Class<?> cls = VersionSelector.chooseClassWhenL(CourseActivity.class, CoursePortActivity.class);
        Intent intent = new Intent(activity, cls);
        intent.putExtra("groupInfo", teacherInfo);
        intent.putExtra("fromCourse", 3);
        intent.putExtra("showMyCourse", showMyCourse);
        activity.startActivity(intent);
    }

    /**
     * The source code is passed through unchanged: 1 enables the scheduling and series tabs and
     * hides course manage, and 4 puts the admin timetable into the secondary holder.
     */
    public static void launchFromSource(BaseActivity activity, int couserType) {

        Class<?> cls = VersionSelector.chooseClassWhenL(CourseActivity.class, CoursePortActivity.class);
        Intent intent = new Intent(activity, cls);
        intent.putExtra("fromCourse", couserType);
        activity.startActivity(intent);
    }

    /**
     * Forces fromCourse 1 and names the tab to open; with no groupInfo the full tab set is built,
     * and showMyCourse falls back to true.
     */
    public static void launchWithTab(BaseActivity activity, String courseTabName) {
        Class<?> cls = VersionSelector.chooseClassWhenL(CourseActivity.class, CoursePortActivity.class);
        Intent intent = new Intent(activity, cls);
        intent.putExtra("fromCourse", 1);
        intent.putExtra("showCourseTab", courseTabName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        LSLogUtils.point(ePreSetType.course.toString());
        m_TeacherInfo = (SGroupInfo) getIntent().getSerializableExtra("groupInfo");
        boolean showMyCourse = getIntent().getBooleanExtra("showMyCourse", true);
        String showCourseTabName = getIntent().getStringExtra("showCourseTab");        //若有值显示指定名称的课程Tab页

        // A missing extra gives 0, which takes none of the special branches for 1 or 4.
        mFromCourse = getIntent().getIntExtra("fromCourse", 0);
        // The series tab is only ever added, and auto-selected, when the screen was opened with
        // source 1 and the series permission is held.
        mIsShowSeriesTabFirst = (1 == mFromCourse && AppContext.PermissionConfig.hasSeriesCourses());
        showLeftButtonList();

        if (AppConfig.isLiveChargeEnabled()) {
            // The views looked up below only exist once the stub is inflated, so these lookups
            // must come after inflate().
            ViewStub viewStub = (ViewStub) findView(R.id.bottom_layout);
            viewStub.setLayoutResource(R.layout.layout_leftview_container);
            viewStub.inflate();

            ColorFiltButton liveHelpButton = (ColorFiltButton) findView(R.id.charege_note_btn);
            ImageView webBtn = (ImageView) findView(R.id.course_wh);
            setTextRes(liveHelpButton, R.string.description_ls_live_charge_help_no);
            // The help web button is visible only to non-student roles that also hold the live
            // charge instruction permission.
            if (!AppContext.UserRole.isStudentRole() && AppContext.PermissionConfig.hasLiveChargeInstruction()) {
                webBtn.setVisibility(View.VISIBLE);
            } else {
                webBtn.setVisibility(View.GONE);
            }

            ColorFiltButton todayCourseButton = (ColorFiltButton) findView(R.id.course_today_tea);
            setTextRes(todayCourseButton, R.string.button_today_course);

            {
                setViewEnabled(todayCourseButton, true);
                todayCourseButton.setOnClickListener(this::openMyTimetable);
            }
            {
                setViewEnabled(liveHelpButton, true);
                liveHelpButton.setOnClickListener(this::openLiveChargeHelp);
                // The listener is always set, but whether the button really responds is gated by
                // the instruction permission.
                liveHelpButton.setCanClickableWithoutAlpha(AppContext.PermissionConfig.hasLiveChargeInstruction());
            }

            {
                mSurplusLiveTimeTv = (TextView) findView(R.id.surplus_live_time_long_tv);
                setViewEnabled(mSurplusLiveTimeTv, true);
                mSurplusLiveTimeTv.setOnClickListener(this::openLiveChargeDetail);
                mSurplusLiveTimeTv.setClickable(AppContext.PermissionConfig.hasLiveChargeInstruction());
                // Must run after mSurplusLiveTimeTv is assigned, because the callback writes
                // straight into that view.
                loadSurplusLiveTime();
            }
        }

        // Tabs are built after the bottom bar and only after mFromCourse and m_TeacherInfo are
        // set, since every add helper reads them.
        setupTabs(showMyCourse, showCourseTabName);
    }

    private void openMyTimetable(View view) {
        MyTimetableActivity.launch(getBaseActivity());
    }

    private void openLiveChargeHelp(View view) {
        Intent intent = new Intent(this, CourseChargeActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the same screen as the help button; both the remaining-time text and the help button
     * lead to CourseChargeActivity.
     */
    private void openLiveChargeDetail(View view) {
        Intent intent = new Intent(this, CourseChargeActivity.class);
        startActivity(intent);
    }

    /**
     * Tabs are added in this fixed order: course manage, then (without teacher info) timetable,
     * series, scheduling, progress, remark and lesson period, then my course. The selectTab
     * indices used in the click handlers assume this order.
     */
    private void setupTabs(boolean showMyCourse, String showCourseTabName) {
        ScrollContainer scrollContainer = (ScrollContainer) findViewById(R.id.scrollview);

        addCourseManageButton(scrollContainer);        //课程管理入口

        if (m_TeacherInfo == null) {

            addTimetableButton(scrollContainer);      //课程表
            addSmartClassButton(scrollContainer);     //智能班管理
            addCourseTypeButton(scrollContainer);     //排课入口

            String jindu = h.c(R.string.button_skjd);   //上课进度
            addTab(scrollContainer.getPrimaryHolder(this), jindu, new LectureTypeTabPage(getBaseActivity()), "course_progress_tag");
            String pingjia = h.c(R.string.button_khdp);     //课后点评

            // Which holder gets the remark tab depends on the English setting: English uses the
            // extra holder, other languages the secondary one.
            ButtonHolder remarkHolder = AppContext.settings.isEn() ? scrollContainer.getExtraHolder(this) : scrollContainer.getSecondaryHolder(this);
            addTab(remarkHolder, pingjia, new RemarkPanel(getBaseActivity(), AppContext.UserRole.profile.userId, "", pingjia, eRemarkFromType.fromClass), "lecture_remark_tag");

            ButtonHolder periodHolder = scrollContainer.getSecondaryHolder(this);      //课时管理
            // Both branches register under the same "member_period_tag" and title; only the page
            // class differs in non-finance mode.
            if (AppContext.isNonFinance() ) {
                addTab(periodHolder, h.c(R.string.button_stu_course_lesson), new LessonTabPage(getBaseActivity()), "member_period_tag");
            }else {
                addTab(periodHolder, h.c(R.string.button_stu_course_lesson), new MemberPeriodSubview(getBaseActivity()), "member_period_tag");
            }
        }

        // Added last, so it never shifts the index of the tabs above; launchForGroup may pass
        // false to suppress it.
        if (AppConfig.isMyCourseEnabled() && showMyCourse) {      //我的课程
            addTab(scrollContainer.getPrimaryHolder(this), R.string.button_wdkc, new ArrangedCourseListPage(getBaseActivity(), AppContext.UserRole.profile.userId, h.c(R.string.button_wdkc)));
        }

        // TextUtils.isEmpty covers both a missing extra (null) and an empty name, and either case
        // opens index 0.
        if (TextUtils.isEmpty(showCourseTabName)) {     //若没有需要显示的tab页则显示第一页
            selectTab(0);
        } else {                                        //显示指定的tab页
            selectTabByName(showCourseTabName);
        }
    }

    private void addCourseManageButton(ScrollContainer scrollContainer) {
        //课程管理入口
        if (AppConfig.isCourseManageEnabled() && 1 != mFromCourse) {
            int arrangeTitleRes = R.string.title_course_manage;
            if (AppContext.isNonFinance()) {
                arrangeTitleRes = R.string.button_course_type;
            }
            addCourseTypeTab(scrollContainer, arrangeTitleRes, m_TeacherInfo); //排课
        }
    }

    /**
     * Set only on the source-4 path with the admin timetable enabled; refreshTimetableView, the
     * only reader, is registered solely on that path.
     */
    private TimetableSubview m_TimetablePanel;
    /**
     * Set only when the admin timetable is disabled, and read back only by the click listener
     * registered alongside it.
     */
    private StuTimetablePage m_StuTimetablePanel;

    private void addTimetableButton(ScrollContainer scrollContainer) {
        if (AppConfig.isAdminTimetableEnabled()) {   //有机构课表权限
            ButtonHolder adminScheduleHolder = null;
            // Source 4 places the timetable in the secondary holder with a click handler that
            // jumps back to today; any other source gets a new holder of its own.
            if (mFromCourse == 4) {
                adminScheduleHolder = scrollContainer.getSecondaryHolder(this);
                m_TimetablePanel = new TimetableSubview(getBaseActivity());
                String schedule = h.c(R.string.button_jgkb);
                addTab(adminScheduleHolder, schedule, "time_table_tag", m_TimetablePanel, this::refreshTimetableView);
            } else {
                adminScheduleHolder = scrollContainer.addHolder(this, h.c(R.string.button_jgkb));
                String schedule = h.c(R.string.button_kcb);     //课程表
                addTab(adminScheduleHolder, schedule, new AdminTimetableSubview(this.getBaseActivity()), "time_table_tag");
            }
            // adminScheduleHolder is non-null here because both branches above assign it before
            // this call.
            AppContext.AppModules.timetableModule.scheduleSwitch.setEnabled(adminScheduleHolder.buttonView, true);
        } else {    //无机构课表权限：添加学生课表
            ButtonHolder stuScheduleHolder = scrollContainer.addHolder(this, h.c(R.string.button_wdkb));
            m_StuTimetablePanel = new StuTimetablePage(this);
            addTab(stuScheduleHolder, h.c(R.string.button_kcb), "time_table_tag", m_StuTimetablePanel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With source 1 the course-manage tab was skipped, so the timetable is the
                    // first tab. Otherwise it sits at 1 when course manage is enabled, e.g. source
                    // 0 gives manage at 0 and timetable at 1.
                    if (1 == mFromCourse) {
                        selectTab(0);
                    } else {
                        // This index depends on whether the course-manage tab was added ahead of it.
                        // If the tab order in setupTabs changes, the index must change too.
                        int timetableTabIndex = AppConfig.isCourseManageEnabled() ? 1 : 0;
                        selectTab(timetableTabIndex);
                    }
                    // After the tab switch the student timetable is reset to today's date.
                    m_StuTimetablePanel.onDateChanged(DateUtils.helper.today());
                }
            });
        }
    }

    private void refreshTimetableView(View view) {
        // Index 1 assumes one tab ahead of the timetable; on the source-4 path that is the
        // course-manage tab, added when enabled because 4 is not 1.
        selectTab(1);
        m_TimetablePanel.onDateChanged(DateUtils.helper.today());
    }

    private void addSmartClassButton(ScrollContainer scrollContainer) {
        if (mIsShowSeriesTabFirst) {
            // Uses the same English check as the remark tab, reached through the language field
            // instead of isEn().
            ButtonHolder holder = AppContext.settings.language == eLan.en ? scrollContainer.getExtraHolder(this) : scrollContainer.getSecondaryHolder(this);
            String title = MainDataHelper.getItemTitle(eMainItemActionType.seriesCourses);
            SeriesCourseSubview seriesCourseSubView = new SeriesCourseSubview(getBaseActivity(), title);
            addTab(holder, title, seriesCourseSubView, "smart_class_tag");
        }
    }

    private void addCourseTypeButton(ScrollContainer scrollContainer) {
        // Only source 1 gets this tab; non-finance mode always adds it, while finance mode also
        // needs scheduling enabled.
        if (1 == mFromCourse) {                 //添加排课按钮
            if (AppContext.isNonFinance()) {
                addCourseTypeTab(scrollContainer, R.string.button_course_type, m_TeacherInfo); //排课
            } else {
                if (AppConfig.isSchedulingEnabled()) {
                    addCourseTypeTab(scrollContainer, R.string.title_course_scheduling, m_TeacherInfo); //排课
                }
            }
        }
    }

    private int mFromCourse;
    private boolean mIsShowSeriesTabFirst;
    /**
     * Keeps showSeriesTabOnce from switching to the series tab more than once during the life of
     * this activity.
     */
    private boolean mHasShowSeriesSubView;
    private TextView mSurplusLiveTimeTv;

    /** The first timetable load found no lecture: show the series tab when it comes first. */
    public void onNoLecture() {
        showSeriesTabOnce();
    }

    public void showSeriesTabOnce() {
        // With source 1 the course-manage tab is absent, so the timetable is index 0 and the
        // series tab, added right after it, is index 1.
        if (mIsShowSeriesTabFirst) {
            if (!mHasShowSeriesSubView) {
                selectTab(1);
                mHasShowSeriesSubView = true;
            }
        }
    }

    /**
     * Always goes into the primary holder with the same tag, whether it serves as course manage or
     * as scheduling; teacherInfo may be null.
     */
    private void addCourseTypeTab(ScrollContainer scrollContainer, int tabTitle, SGroupInfo teacherInfo) {
        ButtonHolder lecturerCourseButton = scrollContainer.getPrimaryHolder(this);
        BaseListFragment listFragment;
        if (AppContext.isNonFinance()) {
            listFragment = new NFCourseTypeSubview(this.getBaseActivity(), teacherInfo);
        } else {
            listFragment = new CourseTypeSubview(this.getBaseActivity(), teacherInfo);
        }
        addTab(lecturerCourseButton, h.c(tabTitle), listFragment, "arrange_course_tag");
    }

    private void loadSurplusLiveTime() {
        LiveStartChecker.getInstance().checkLiveStart(getBaseActivity(), new ServiceCallback<SurplusCourseLessonResponse>() {
            @Override
            public void onFinish(SurplusCourseLessonResponse surplusCourseLessonResponse, Exception exxception) {
                onSurplusLoaded(surplusCourseLessonResponse, exxception);
            }

            public void onSurplusLoaded(SurplusCourseLessonResponse response, Exception ex) {
                // The text is updated only when ResponseChecker.check accepts the response; on a
                // failure the view keeps its previous text.
                if (ResponseChecker.check(getBaseActivity(), response, ex, h.c(R.string.message_tst_get_live_time_long), false, true)) {
                    boolean isNegative = false;
                    // The sign is stripped first so that / and % both give non-negative parts. For
                    // example, -125 becomes 125, which gives 2 for the hour string and 5 for the
                    // minute string, then "-" is prefixed. This overwrites the field on the
                    // response object.
                    if (response.available < 0) {
                        response.available = -response.available;
                        isNegative = true;
                    }
                    String hour = String.format(h.c(R.string.description_surplus_live_hour), response.available / 60);
                    String minute = String.format(h.c(R.string.description_surplus_live_minute), response.available % 60);

                    String timeLong = (isNegative ? "-" : "") + hour + minute;
                    mSurplusLiveTimeTv.setText(timeLong);
                }
            }
        });
    }

    @Override
    public void onClose() {
        // Closing goes through onBackPressed, so the event below is posted on this path too.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Event 42 is posted with true before the activity finishes, on every back-driven close.
        AppContext.AppModules.eventModule.post(42, true);
        super.onBackPressed();
    }
}
