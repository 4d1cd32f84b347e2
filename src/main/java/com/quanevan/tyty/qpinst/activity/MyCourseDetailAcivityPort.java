/*
 * Shows the current user's courses in portrait. In simple course mode, a single course list page
 * fills the content area. Otherwise, a two-tab header uses a PopupHelper to switch between all
 * arranged courses and a period record panel. Both panels share one FinishCallback, and when
 * either reports a change the screen fetches course counts and pushes the total and available
 * numbers into both panels.
 */
package com.quanevan.tyty.qpinst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.CourseTimesResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.arrangedcourse.ArrangedCourseSubview;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.ButtonHeader;
import com.quanevan.tyty.inst.ui.mine.ArrangedCourseListPage;
import com.quanevan.tyty.inst.ui.mine.PeriodRecordPanel;

import solid.ren.skinlibrary.b.h;

public class MyCourseDetailAcivityPort extends ViewBaseActivity {
    private ArrangedCourseSubview allCourseView;
    private PeriodRecordPanel recordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In simple mode the two panel fields stay null, which is why the later methods check them
        // before use.
        if (AppContext.UserRole.isSimpleCourseMode()){
            ArrangedCourseListPage arrangedCourseListPage = new ArrangedCourseListPage(getActivity(), AppContext.UserRole.profile.userId, h.c(R.string.button_wdkc), true);
            arrangedCourseListPage.showIn(getContentContainer());
        }else{
            ButtonHeader header = new ButtonHeader(new String[]{
                    h.c(VersionSelector.chooseIntWhenN(R.string.button_all_course, R.string.title_courselist)),
                    h.c(R.string.title_gkjl)
            });
            header.setShowBack(true);
            setHeader(header);
            header.setTitleText(h.c(R.string.button_wdkc));
            // One callback instance goes to both panels, so an update from either refreshes the
            // counts shown in each.
            FinishCallback updateCount = this::refreshCourseTimes;
            PopupHelper popupHelper = new PopupHelper(getContentContainer());
            allCourseView = new ArrangedCourseSubview(getActivity(),AppContext.UserRole.profile.userId,updateCount);
            popupHelper.addTab(header.getTab(0),-2,-2, allCourseView);
            recordView = new PeriodRecordPanel(getActivity(), AppContext.UserRole.profile.userId, updateCount);
            popupHelper.addTab(header.getTab(1),-2,-2,recordView);
            // Tab 0, all courses, is shown first; header tab clicks then select the panel at the
            // same index, matching the addTab order.
            popupHelper.select(0);
            header.getTabBar().setOnItemClickListener((parent, position) -> selectTab(popupHelper, parent, position));
        }
    }

    private void refreshCourseTimes(boolean updated){
        // False means nothing changed, so no request is sent.
        if (!updated){
            return;
        }

        ServiceApi.courseService.getCourseTimes(AppContext.UserRole.profile.userId,(response,e)->updateCourseTimes(response,e));
    }

    private void updateCourseTimes(CourseTimesResponse courseTimesResponse,Exception e){
        // If the check fails, neither panel is updated.
        if (ResponseChecker.checkWithMessage(getActivity(),courseTimesResponse,e,h.c(R.string.description_hqsj))){
            if (allCourseView!=null){
                allCourseView.setDescription(courseTimesResponse.getTotal(),courseTimesResponse.getAvailable());
            }
            if (recordView!=null){
                recordView.setDescValues(courseTimesResponse.getTotal(),courseTimesResponse.getAvailable());
            }
        }
    }

    private static void selectTab(PopupHelper popupHelper, View parent, int position) {
        popupHelper.select(position);
    }

    @Override
    protected void onDestroy() {
        // Panels are released before super.onDestroy; they are null in simple course mode.
        if (allCourseView!=null){
            allCourseView.release();
        }
        if (recordView!=null){
            recordView.onRelease();
        }
        super.onDestroy();
    }

    /**
     * Starts this screen from any BaseActivity, with no extras.
     */
    public static void launch(BaseActivity baseActivity) {
        baseActivity.startActivity(new Intent(baseActivity, MyCourseDetailAcivityPort.class));
    }

}
