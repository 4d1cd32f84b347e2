/*
 * Builds a row of tab buttons inside a ScrollContainer and binds each one to a page shown in a
 * single FrameLayout through a PopupHelper, which switches pages by index and tag. Which tabs
 * appear depends on the user's role, the permission and feature flags read from AppContext, and
 * the groupInfo and viewMode fields. Every tab goes through addTab or addTabWithCursor, so its
 * label styling and cursor match the others. initViews ends by selecting index 0, and onDestroy
 * releases the PopupHelper.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.view.View;
import android.widget.FrameLayout;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonBar;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.course.NFCourseTypeSubview;
import com.quanevan.tyty.inst.nonfinance.lesson.LessonTabPage;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.course.member.MemberCourseTabPage;
import com.quanevan.tyty.inst.ui.course.series.SmartClassTabPage;
import com.quanevan.tyty.inst.ui.course.courselist.CourseTypeSubview;
import com.quanevan.tyty.inst.ui.course.progress.LectureTypeTabPage;
import com.quanevan.tyty.inst.ui.course.remark.RemarkPanel;
import com.quanevan.tyty.inst.ui.course.remark.eRemarkFromType;
import com.quanevan.tyty.inst.ui.course.timetable.AdminTimetableSubview;
import com.quanevan.tyty.inst.ui.course.timetable.StuTimetablePage;
import com.quanevan.tyty.inst.ui.mine.ArrangedCourseListPage;
import solid.ren.skinlibrary.b.h;

public class HomeIcloudView extends BaseSubview
{
    public HomeIcloudView(BaseActivity context){
        super(context, R.layout.subview_home_icloud);
    }

    /**
     * Passed to the course type pages as their group; while it is null, initViews also adds the
     * student course tab.
     */
    private SGroupInfo groupInfo = null;
    /**
     * Set only for group teachers; clicking their timetable tab resets this page to today's date.
     */
    private StuTimetablePage timetableSubview;

    private boolean hasSeries;

    /**
     * Read in initViews: the value 1 allows the series-course tab when permissions allow it, and
     * any other value allows the leading course-management tab for admins.
     */
    private int viewMode = 1;

    /**
     * Created in initViews and released and nulled in onDestroy; tab indexes follow the order in
     * which addTab calls register them.
     */
    private PopupHelper tabManager; //标签页切换管理

    @Override
    protected void initViews()
    {
        FrameLayout tabFrame;
        ScrollContainer navigateTab;

        tabFrame = (FrameLayout) findViewById(R.id.subview_icloud_container);
        // Every page registered later is shown inside this frame, one at a time.
        tabManager = new PopupHelper(tabFrame);

        // Computed before any tab is added because addSmartClassTab reads it.
        hasSeries = (1 == viewMode) && AppContext.PermissionConfig.hasSeriesCourses(); //是否有系列课

        //scrollView
        navigateTab = (ScrollContainer)findViewById(R.id.scrollview_tab);

        // 按钮：排课管理
        if((AppContext.UserRole.isInstAdmin() || AppContext.UserRole.isCampusAdmin() || AppContext.UserRole.isGroupAdmin()) && 1 != viewMode){
            // Only reached for institution, campus or group admins outside viewMode 1; when added,
            // this tab becomes index 0, ahead of the timetable.
            int tabTitleId = R.string.title_course_manage;
            addArrangeCourseTab(navigateTab, AppContext.isNonFinance() ? R.string.button_course_type : tabTitleId, groupInfo);
        }

        // Every role except group teacher gets the institution timetable; group teachers get their
        // own timetable with a click handler.
        if(AppContext.UserRole.profile.role != eGroupRole.groupTeacher){
            // The button is created with one string, and addTab then replaces its label with the
            // timetable title.
            ButtonHolder adminTimetable = navigateTab.addButton(getActivity(),h.c(R.string.button_jgkb));
            addTab(adminTimetable, h.c(R.string.button_kcb), new AdminTimetableSubview(getActivity()), "time_table_tag");
            // Hands the button root to the menu configuration's visibility rule after the tab is
            // registered.
            AppContext.AppModules.menuConfig.visibility.apply(adminTimetable.root, true);
        }
        else{
            ButtonHolder studentTimetable = navigateTab.addButton(getActivity(), h.c(R.string.button_wdkb));
            // The text is set here because addTabWithCursor, unlike addTab, does not set the
            // label.
            studentTimetable.label.setText(h.c(R.string.button_kcb));
            studentTimetable.label.setOutlineProvider(null);
            timetableSubview = new StuTimetablePage(getActivity());
            // Both timetable variants share time_table_tag. The listener selects index 0, which is
            // this tab when no course-management tab precedes it, and then moves the page to
            // today's date.
            addTabWithCursor(studentTimetable, R.drawable.btn_default, R.drawable.ls_first_level_tab_cursor_bg, timetableSubview, "time_table_tag", v -> {
                tabManager.selectTab(0);
                timetableSubview.onDateChanged(DateUtils.instance.today());
            });
        }

        // Adds nothing when hasSeries is false, so later tab indexes shift down by one.
        addSmartClassTab(navigateTab); //系列课
        addCourseTypeTab(navigateTab);
        // From here on, tabs use blank buttons whose text is filled in by addTab.
        addTab(navigateTab.addBlankButton(getActivity()), h.c(R.string.button_skjd), new LectureTypeTabPage(getActivity()), "course_progress_tag");

        // The remark panel is built for the current user id and is titled with the same string as
        // its tab.
        if (AppContext.isRemarkEnabled()) {
            // 课后点评
            addTab(navigateTab.addBlankButton(getActivity()), h.c(R.string.button_khdp),
                    new RemarkPanel(getActivity(), AppContext.UserRole.profile.userId, "",
                            h.c(R.string.button_khdp),
                            eRemarkFromType.fromClass), "lecture_remark_tag");
        }

        // 学生排课
        if(groupInfo == null){
            // Both page types are registered under member_period_tag, so the tag does not tell the
            // non-finance page from the regular one.
            ButtonHolder xfkcTab = navigateTab.addBlankButton(getActivity());
            if(AppContext.isNonFinance()){
                addTab(xfkcTab, h.c(R.string.button_stu_course_lesson), new LessonTabPage(getActivity()),"member_period_tag");
            }else {
                int tabTitleId = VersionSelector.chooseIntWhenN(R.string.button_stu_course_lesson, R.string.title_xykc);
                addTab(xfkcTab, h.c(tabTitleId), new MemberCourseTabPage(getActivity()),"member_period_tag");
            }
        }

        // 我的课程
        addTab(navigateTab.addBlankButton(getActivity()), h.c(R.string.button_wdkc), new ArrangedCourseListPage(getActivity(), AppContext.UserRole.profile.userId,  h.c(R.string.button_wdkc)), "my_course_tag");

        // 默认显示第一个
        tabManager.selectTab(0);
    }

    /**
     * Sets the label text, then applies the default background and the first-level cursor with no
     * extra click listener.
     */
    private void addTab(ButtonBar tab, String label, TabItem tabItem,String tag) {
        tab.label.setText(label);
        addTabWithCursor(tab, R.drawable.btn_default, R.drawable.ls_first_level_tab_cursor_bg, tabItem, tag,null);
    }

    /**
     * Every tab passes through here. The label is forced visible and its shadow cleared before
     * PopupHelper registers the label, container, drawables, page, tag and optional listener.
     */
    private void addTabWithCursor(ButtonBar tab, int backgroundId, int cursorId, TabItem tabItem, String tag, View.OnClickListener clickListener) {
        tab.label.setVisibility(View.VISIBLE);
        tab.label.setOutlineProvider(null); //关闭阴影
        tabManager.addTab(tab.label,tab.container,backgroundId,cursorId,tabItem,tag,clickListener);
    }

    /**
     * 系列课
     */
    private void addSmartClassTab(ScrollContainer navigateTab){
        // The title comes from the main item configuration for series courses and is reused as the
        // page title.
        if(hasSeries){
            ButtonHolder seriesCourseBtn = navigateTab.addBlankButton(getActivity());
            String itemTitle = MainDataHelper.getItemTitle(eMainItemActionType.seriesCourses);
            addTab(seriesCourseBtn, itemTitle, new SmartClassTabPage(getActivity(), itemTitle), "smart_class_tag");
        }
    }

    /**
     * Always adds one course-type tab, labelled according to finance mode; addArrangeCourseTab
     * picks the matching page class from the same flag.
     */
    private void addCourseTypeTab(ScrollContainer navigateTab)
    {
        if(AppContext.isNonFinance()){
            addArrangeCourseTab(navigateTab, R.string.button_course_type, groupInfo);
        }
        else{
            addArrangeCourseTab(navigateTab, R.string.title_course_scheduling, groupInfo);
        }
    }

    /**
     * Called from both initViews and addCourseTypeTab, so an admin outside viewMode 1 gets two
     * tabs registered under arrange_course_tag.
     */
    private void addArrangeCourseTab(ScrollContainer navigateTab, int titleResId, SGroupInfo instInfo)
    {
        ButtonHolder arrangeCourseBtn = navigateTab.addBlankButton(getActivity());

        BaseListFragment fragment;
        if(AppContext.isNonFinance()){
            fragment = new NFCourseTypeSubview(getActivity(), instInfo);
        }
        else{
            fragment = new CourseTypeSubview(getActivity(), instInfo);
        }
        addTab(arrangeCourseBtn, h.c(titleResId), fragment, "arrange_course_tag");
    }

    @Override
    public void onDestroy() {
        // The null check makes a second onDestroy a no-op for the manager.
        if(this.tabManager != null){
            this.tabManager.release();
            this.tabManager = null;
        }

        super.onDestroy();
    }
}
