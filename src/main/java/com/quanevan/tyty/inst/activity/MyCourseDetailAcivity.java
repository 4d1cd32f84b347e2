/*
 * Shows a user's courses, with a layout chosen by role. launch picks this class or the portrait
 * variant through VersionSelector.chooseClassWhenL. Teachers get a single ArrangedCourseListPage;
 * everyone else gets two header tabs, arranged courses and period records, switched by a
 * PopupHelper. Both student panels share one FinishCallback, so a finished load in either of them
 * fetches the course-time totals and pushes them into both. Student panels are released in
 * onDestroy before the base class tears down.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.CourseTimesResponse;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.arrangedcourse.ArrangedCourseSubview;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.ButtonHeader;
import com.quanevan.tyty.inst.ui.mine.ArrangedCourseListPage;
import com.quanevan.tyty.inst.ui.mine.PeriodRecordPanel;
import com.quanevan.tyty.qpinst.activity.MyCourseDetailAcivityPort;

import solid.ren.skinlibrary.b.h;

public class MyCourseDetailAcivity extends ViewBaseActivity {

    /**
     * Both fields stay null on the teacher path, which is why onCourseTimesLoaded and onDestroy
     * check them before use.
     */
    private ArrangedCourseSubview timesPanel;
    private PeriodRecordPanel historyPanel;

    public static void launch(BaseActivity activity) {

        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(MyCourseDetailAcivity.class, MyCourseDetailAcivityPort.class));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppContext.UserRole.isTeacher()) {

            ArrangedCourseListPage arrangedCourseListPage = new ArrangedCourseListPage(getActivity(), AppContext.UserRole.profile.userId, h.c(R.string.button_wdkc),true);
            arrangedCourseListPage.attachTo(getContentContainer());

        } else {
            ButtonHeader header = new ButtonHeader(new String[]{h.c(R.string.button_all_course), h.c(R.string.title_gkjl)});
            header.showBackButton(true);
            setHeader(header);

            // This one callback goes to both panels. Each call with finished set to true starts
            // its own getCourseTimes request, so if both panels report finished, two requests are
            // made.
            FinishCallback listener = finished -> MyCourseDetailAcivity.this.loadCourseTimes(finished);

            PopupHelper helper = new PopupHelper(getContentContainer());

            timesPanel = new ArrangedCourseSubview(getActivity(),AppContext.UserRole.profile.userId,listener);
            // The header tab positions line up with the order of these addPage calls, because
            // onItemSelected passes the tab bar position straight to showPage.
            helper.addPage(header.getTabView(0), -2, -2, timesPanel);

            historyPanel = new PeriodRecordPanel(getActivity(), AppContext.UserRole.profile.userId, listener);
            helper.addPage(header.getTabView(1), -2, -2, historyPanel);

            helper.showPage(0);

            header.getTabBar().setOnItemClickListener((view, position) -> MyCourseDetailAcivity.onItemSelected(helper, view, position));
        }
    }

    private void loadCourseTimes(boolean finished) {

        // A call with finished set to false is ignored, so totals are fetched only after a panel
        // reports completion.
        if (!finished) {return;}

        ServiceApi.courseService.getCourseTimes(AppContext.UserRole.profile.userId, (response, e) -> {
            MyCourseDetailAcivity.this.onCourseTimesLoaded(response, e);
        });

    }

    private void onCourseTimesLoaded(CourseTimesResponse response, Exception exception) {

        // The description string is passed along to ResponseChecker. On failure neither panel is
        // updated and its earlier values remain.
        if (!ResponseChecker.isSuccess(getActivity(), response, exception,h.c(R.string.description_hqsj) )) {
            return;
        }

        if (timesPanel != null) {
            // The same total and available counts go to both panels, including the one whose tab
            // is not showing.
            timesPanel.setDescription(response.getTotal(), response.getAvailable());
        }

        if (historyPanel != null) {
            historyPanel.setDescValues(response.getTotal(), response.getAvailable());
        }
    }


    private static void onItemSelected(PopupHelper helper, View view, int position) {
        helper.showPage(position);
    }

    @Override
    protected void onDestroy() {

        // These checks matter for teachers, because neither panel is created on that path.
        if (timesPanel != null) {
            timesPanel.release();
        }
        if (historyPanel != null) {
            historyPanel.release();
        }

        super.onDestroy();
    }
}
