/*
 * Builds a tabbed page for one arranged course. It always has a lecture list tab, and it adds an
 * attendance summary tab plus a hidden attendance-sheet button when the current user is the
 * course's teacher. The lecture list reports its count through updateTitleCount, which rewrites
 * the first tab's title. A page listener shows the button only while the lecture list tab is
 * selected, and clicking the button opens the attendance activity with the course taken from the
 * lecture list.
 */
package com.quanevan.tyty.qpinst.ui.course.progress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.progress.CourseUserListSection;
import com.quanevan.tyty.inst.ui.course.progress.LectureAttendActivity;
import com.quanevan.tyty.qpinst.ui.common.TabbedPage;

import solid.ren.skinlibrary.b.h;

/**
 * 课程安排 选项卡页面
 */

public class ArrangedCoursePage extends TabbedPage {
    /**
     * Course passed to the constructor; its id and teacher decide which tabs initPage builds.
     */
    private final SArrangedCourse course;
    private ArrangedLectureList lectureListView;
    private ColorFiltButton attendButton;

    public ArrangedCoursePage(BaseActivity activity, final SArrangedCourse course) {
        super(activity);
        this.course = course;
    }

    @Override
    public void initPage() {
        getTabMenu().setIndicatorMode(true);

        lectureListView = new ArrangedLectureList(activity, course);
        // 更新 “课节列表”的数量
        lectureListView.setCountListener(this::updateTitleCount);
        addTab(h.c(R.string.title_kjlb), lectureListView);

        // Only the teacher gets the summary tab and button. For everyone else attendButton stays
        // null, which the page listener checks before touching it.
        if (AppConfig.isCurrentUser(course.teacher.userId)) {
            // 考勤汇总
            CourseUserListSection userListView = new CourseUserListSection(activity, course.id);
            addTab(h.c(R.string.title_cqhz), userListView);
            // 考勤表
            View attendView = addView(userListView, R.string.button_cqb);
            attendButton = (ColorFiltButton) attendView;
            // Starts hidden, so that tab selection alone decides when the button appears.
            attendView.setVisibility(View.GONE);
            attendView.setOnClickListener(this::onAttendClick);
        }

        addPageListener(new PopupHelper.PageListener() {
            @Override
            public void onSelected(View view, TabItem item) {
                if (attendButton != null) {
                    attendButton.setVisibility((item instanceof ArrangedLectureList)? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onDeselected(View view, TabItem item) {

            }
        });
    }

    // ======================================================================
    // 选项卡标题 - 课节数量文本
    // ======================================================================
    private void updateTitleCount(int count) {
        // A count of zero or less leaves the default title unchanged.
        if (count > 0) {
            // Index 0 is the lecture list tab because initPage adds it first.
            TextView tv = (TextView) getTabMenu().getTabView(0);
            String tile = String.format("%s%s", h.c(R.string.title_kjlb), String.format(h.c(R.string.title_course_list_count), count));
            tv.setText(tile);

            // 文本宽度随内容自适应
            ViewGroup.LayoutParams lp = tv.getLayoutParams();
            // WRAP_CONTENT lets the tab grow to fit the longer title that now includes the count.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv.setLayoutParams(lp);
        }
    }

    private void onAttendClick(View view) {
        LectureAttendActivity.start(activity, lectureListView.getArrangedCourse());
    }
}
