/*
 * Shows the current user's arranged courses under the my-courses title, as one
 * ArrangedCourseListPage in a split layout with a dimmed background behind the window.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.mine.ArrangedCourseListPage;

import solid.ren.skinlibrary.b.h;

public class TeacherCourseActivity extends SubviewSplitActivity {

    public static void launch(BaseActivity activity) {
        Intent intent = new Intent(activity, TeacherCourseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The layout is set up before the list page is added and the panel padding is cleared.
        initLayout();
        setTitle(h.c(R.string.button_wdkc));

        // The list is keyed by the signed-in profile's user id, so it always shows the viewer's
        // own courses.
        ArrangedCourseListPage listPage = new ArrangedCourseListPage(getBaseActivity(), AppContext.UserRole.profile.userId, h.c(R.string.button_wdkc));
        addSubview(listPage);
        setContentBackground(R.color.ls_new_color_bg);

        getSubviewPanel().setPadding(0,0,0,0);
    }


    @Override
    public void performClose() {
        // Close goes through onBackPressed, which posts event 42 with true before the base back
        // handling runs.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        AppContext.AppModules.eventCenter.post(42, true);
        super.onBackPressed();
    }

}
