/*
 * Assembles the tabbed page for one arranged course. setupTabs always creates the lecture list
 * tab. It adds a delete-mode button, an add button and an attendance-summary tab only when the
 * permissions for the course teacher allow them. The delete button is shown only while the lecture
 * list tab is selected. The lecture list reports its size back, so the first tab's title can show
 * a count.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

import solid.ren.skinlibrary.b.h;

public class LectureCourseSection extends BaseTabPage {

    private LectureListPanel lectureList;
    private final SArrangedCourse course;
    private ColorFiltButton deleteButton;
    private ColorFiltButton addButton;

    public LectureCourseSection(BaseActivity activity, SArrangedCourse course) {
        super(activity);
        this.course = course;
    }

    @Override
    public void setupTabs() {
        lectureList = new LectureListPanel(activity, course);
        lectureList.setLectureCountListener(size -> updateTitleCount(size));

        if (AppConfig.hasDeletePermission(course.teacher.userId)) {
            deleteButton = addRightButton(R.string.button_s_chu);
            h.a(deleteButton, R.string.button_s_chu);
            deleteButton.setOnClickListener(v -> onDeleteModeClick(v));
        }

        // The null check stops a repeated setupTabs call from adding a second add button.
        if (canAddLecture(course) && addButton == null) {
            addButton = addTabButton(lectureList, R.string.button_x_zeng);
            // The add listener is chosen by whether the course's lectureType is live.
            addButton.setOnClickListener(lectureList.createAddListener(course.lectureType.isLive()));
        }

        // This is added before any other tab, so the lecture list is tab 0, which updateTitleCount
        // relies on.
        addTab(h.c(R.string.title_kjlb), lectureList);

        // The summary tab gets its own button that opens the attendance screen for the list's
        // course.
        if (AppConfig.hasAttendancePermission(course.teacher.userId)) {//显示出勤汇总
            String title = h.c(R.string.title_cqhz);
            CourseUserListSection courseUserListSection = new CourseUserListSection(activity, course.id);
            addTab(title, courseUserListSection);

            ColorFiltButton attendButton = addTabButton(courseUserListSection, R.string.button_cqb);
            attendButton.setOnClickListener(v -> onAttendClick(v));
        }

        //切换
        setTabSwitchListener(new PopupHelper.TabSwitchListener() {
            @Override
            public void onTabSelected(View v, TabItem tabItem) {
                if (deleteButton != null) {
                    deleteButton.setVisibility(tabItem instanceof LectureListPanel ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onTabUnselected(View v, TabItem tabItem) {
            }
        });
    }

    /**
     * A size of zero or less leaves the title unchanged. For size 5, the label becomes the list
     * title followed by the count format filled with 5. Its width becomes -2 (WRAP_CONTENT), so
     * the longer label is measured to fit its text.
     */
    private void updateTitleCount(int size) {
        if (size > 0) {
            TextView textView = (TextView) getTabBar().getTabView(0);
            textView.setText(String.format("%s%s", h.c(R.string.title_kjlb), String.format(h.c(R.string.title_course_list_count), size)));
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = -2;
            textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Each click flips the list's edit mode, then relabels the button from the new editMode value.
     */
    private void onDeleteModeClick(View v) {
        lectureList.toggleEditMode();
        h.a(deleteButton, lectureList.editMode ? R.string.button_q_xiao : R.string.button_s_chu);
    }

    private void onAttendClick(View v) {
        LectureAttendActivity.start(activity, lectureList.getCourse());
    }

    private boolean canAddLecture(SArrangedCourse course) {

        // Series courses never get an add button, whatever the teacher's permission.
        if (course.openType == eCourseOpenType.seriesCourses) {
            return false;
        }


        return AppConfig.hasAddPermission(this.course.teacher.userId);
    }

}
