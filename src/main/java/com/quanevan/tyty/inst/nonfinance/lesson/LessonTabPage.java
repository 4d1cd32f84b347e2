/*
 * Builds a tab page with two tabs, lesson totals (LessonCostListPage) and arranged courses
 * (ArrangedCoursePage). Each tab gets its own filter button, whose click hands the button itself
 * to that page's toggleFilter so the page can flip the button's selected state and label along
 * with its keyword.
 */
package com.quanevan.tyty.inst.nonfinance.lesson;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

import solid.ren.skinlibrary.b.h;

public class LessonTabPage extends BaseTabPage {

    public LessonTabPage(BaseActivity context) {
        super(context);
    }
    @Override
    public void createTabs() {

        // 课程总览
        String courseSurvey = h.c(R.string.title_lesson_total);
        LessonCostListPage lessonCostListPage =  new LessonCostListPage(getBaseActivity());
        addTab(courseSurvey, lessonCostListPage);

        // 认定课程
        String arrangedCourse = h.c(R.string.title_xykc);
        ArrangedCoursePage arrangedCoursePage = new ArrangedCoursePage(getBaseActivity());
        addTab(arrangedCourse, arrangedCoursePage);

        // Each page is created before its button because addFilterButton takes the page it belongs
        // to, and the click lambda captures that same page instance.
        ColorFiltButton lessonTotalFilterBtn =  addFilterButton(lessonCostListPage, R.string.button_s_suo, R.dimen.spinner_2_length_w);
        lessonTotalFilterBtn.setOnClickListener(v -> {
            lessonCostListPage.toggleFilter(lessonTotalFilterBtn);
        });
        ColorFiltButton arrangedCourseFilterBtn = addFilterButton(arrangedCoursePage, R.string.button_s_suo, R.dimen.spinner_2_length_w);
        arrangedCourseFilterBtn.setOnClickListener(v -> {
            arrangedCoursePage.toggleFilter(arrangedCourseFilterBtn);
        });

    }
}
