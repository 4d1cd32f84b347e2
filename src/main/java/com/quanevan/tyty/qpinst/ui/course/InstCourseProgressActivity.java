/*
 * Shows course progress lists in tabs, one CourseProgressListFragment per lecture type: offline,
 * one-to-one live (full mode only), one-to-many live and public course. Lite mode drops the
 * one-to-one tab, so menu titles, page order and tab ids are built to line up in both modes. A tab
 * tap maps its index back to the matching fragment, clears that fragment's search and shows the
 * page.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseProgressListFragment;

import solid.ren.skinlibrary.b.h;

public class InstCourseProgressActivity extends HeaderTopMenuActivity {


    /**
     * Opens this screen from any BaseActivity with no extras.
     */
    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, InstCourseProgressActivity.class);
        activity.startActivity(intent);
    }

    private int offlineTabId;
    /**
     * Starts at -1 and stays there in lite mode, so no tab index ever matches it and the
     * one-to-one fragment stays null.
     */
    private int oneToOneTabId = -1;
    private int oneToManyTabId;
    private int publicCourseTabId;


    private CourseProgressListFragment offlineProgress;
    private CourseProgressListFragment oneToOneProgress;
    private CourseProgressListFragment oneToManyProgress;
    private CourseProgressListFragment publicCourseProgress;


    /**
     * Holds the page chosen by the last tab tap, and the offline page before any tap.
     */
    private CourseProgressListFragment currentProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        if (AppContext.isLiteMode()) {
            // The menu titles must follow the same order as the addPage calls below, since tab
            // indices address both.
            setupTopMenu(true, new String[]{
                    h.c(R.string.title_xxk),
                    h.c(R.string.title_online_one_to_many),
                    h.c(R.string.title_zbk)
            });
        } else {
            setupTopMenu(true, new String[]{
                    h.c(R.string.title_xxk),
                    h.c(R.string.title_online_one_to_one),
                    h.c(R.string.title_online_one_to_many),
                    h.c(R.string.title_zbk)
            });
        }

        setTopMenuMargin(com.zhy.autolayout.c.b_2.a(20), 0);

        setHeaderTitle(h.c(R.string.button_skjd));

        offlineProgress = new CourseProgressListFragment(getBaseActivity(), eLectureType.offline);
        addPage(offlineProgress);
        offlineTabId = 0;

        if (!AppContext.isLiteMode()){
            oneToOneProgress = new CourseProgressListFragment(getBaseActivity(), eLectureType.one_to_one_live);
            addPage(oneToOneProgress);
            oneToOneTabId = 1;
        }

        oneToManyProgress = new CourseProgressListFragment(getBaseActivity(), eLectureType.one_to_many_live);
        addPage(oneToManyProgress);
        // Ids match page positions: full mode gives 0, 1, 2 and 3, while lite mode gives offline
        // 0, one-to-many 1 and public 2.
        oneToManyTabId = AppContext.isLiteMode() ? 1 : 2;

        publicCourseProgress = new CourseProgressListFragment(getBaseActivity(), eLectureType.public_course);
        addPage(publicCourseProgress);
        publicCourseTabId = oneToManyTabId + 1;

        getHeader().getTopMenu().setOnItemClickListener((view, index) -> onTabSelected(view, index));

        currentProgress = offlineProgress;
        selectTab(0);

        contentContainer.setBackgroundColor(h.a(R.color.ls_new_color_bg));
        contentContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onBackPressed() {
        // Posts event 42 with true before the base back handling runs.
        AppContext.AppModules.eventCenter.post(42, true);
        super.onBackPressed();
    }

    /**
     * Picks the fragment for the tapped index, clears its search and then shows that page; an
     * index that matches no id keeps the previous fragment.
     */
    private void onTabSelected(View view, int index) {
        if (index == offlineTabId) {
            currentProgress = offlineProgress;
        } else if (index == oneToOneTabId) {
            currentProgress = oneToOneProgress;
        } else if (index == oneToManyTabId) {
            currentProgress = oneToManyProgress;
        } else if (index == publicCourseTabId) {
            currentProgress = publicCourseProgress;
        }
        currentProgress.onSearchCleared();
        showPage(index);
    }

}
