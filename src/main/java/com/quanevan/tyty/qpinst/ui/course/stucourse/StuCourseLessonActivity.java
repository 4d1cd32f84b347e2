/*
 * Shows a student's courses as two tabbed pages, a LessonCostListPage under the first tab and an
 * ArrangedCoursePage under the second. AppContext.isNewStyle() chooses one of two header stylings,
 * and it also decides whether the page container gets a new background and zero padding. A tab tap
 * switches to the page at the tapped index. onDestroy calls each page's own onDestroy before the
 * activity is torn down.
 */
package com.quanevan.tyty.qpinst.ui.course.stucourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.lesson.ArrangedCoursePage;
import com.quanevan.tyty.inst.nonfinance.lesson.LessonCostListPage;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;

import solid.ren.skinlibrary.b.h;

/**
 * @note 学生课程
 */
public class StuCourseLessonActivity extends HeaderTopMenuActivity {

    private ArrangedCoursePage lessonAdapter;

    private LessonCostListPage recordAdapter;


    public static void start(Context context) {
        context.startActivity(new Intent(context, StuCourseLessonActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppContext.isNewStyle()) {
            setTabTitles(true,
                    new String[]{h.c(R.string.title_khhz), h.c(R.string.title_xykc)});
            setTabPadding(com.zhy.autolayout.c.b_2.a(20), 0);
            setCenterTitle(h.c(R.string.button_stu_course_lesson));
        } else {
            setTabTitles(new String[]{h.c(R.string.title_khhz), h.c(R.string.title_xykc)});
            setHeaderTitle(h.c(R.string.button_stu_course_lesson));
        }

        // Pages are added in the same order as the tab titles, because a tab's index selects the
        // page with that index.
        recordAdapter = new LessonCostListPage(getBaseActivity());
        addPage(recordAdapter);

        lessonAdapter = new ArrangedCoursePage(getBaseActivity());
        addPage(lessonAdapter);

        //点击tab
        getHeaderBar().getTabView().setOnItemClickListener((view, position) -> onTabItemClick(view, position));

        setCurrentTab(0);

        // This styling is applied after the pages are added and only in the new style; the old
        // style keeps the container's default look.
        if (AppContext.isNewStyle()) {
            pageContainer.setBackgroundColor(h.a(R.color.ls_new_color_bg));
            pageContainer.setPadding(0, 0, 0, 0);
        }
    }

    private int selectedIndex;

    private void onTabItemClick(View view, int position) {
        selectedIndex = position;
        switchPage(position);
    }


    @Override
    protected void onDestroy() {
        if (recordAdapter != null) {
            recordAdapter.onDestroy();
            recordAdapter = null;
        }
        if (lessonAdapter != null) {
            lessonAdapter.onDestroy();
            lessonAdapter = null;
        }
        super.onDestroy();
    }
}
