/*
 * Shows a single tab whose panel displays course-time totals for one user. The panel calls back
 * through FinishCallback, and when an update is requested the page fetches that user's course
 * times and pushes total and available counts into the panel.
 */
package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.CourseTimesResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

import solid.ren.skinlibrary.b.h;

public class StudyTimesPage extends BaseTabPage implements FinishCallback {

    private PeriodRecordPanel timesView;
    private SUser user;

    public StudyTimesPage(BaseActivity act, SUser user) {
        super(act);
        this.user = user;
    }

    @Override
    public void onCreateTabs() {
        // The page passes itself as the panel's finish callback, which is how onFinish is reached.
        timesView = new PeriodRecordPanel(getBaseActivity(), user.userId, this);
        addTab(R.string.title_khhz, timesView);
    }

    /**
     * Reloads only when isUpdate is true. The times are fetched for
     * the displayed user's userId.
     */
    @Override
    public void onFinish(boolean isUpdate) {
        if (!isUpdate) {
            return;
        }

        ServiceApi.courseService.getCourseTimes(user.userId, (response, exception) -> onTimesLoaded(response, exception));
    }

    /**
     * @param response 课程次数
     */
    private void onTimesLoaded(CourseTimesResponse response, Exception exception) {
        // The panel is updated only if the response passes the check and the tab has been created,
        // since timesView is assigned in onCreateTabs.
        if (ResponseChecker.check(getBaseActivity(), response, exception, h.c(R.string.description_hqsj))) {
            if (timesView != null) {
                timesView.setDescValues(response.getTotal(), response.getAvailable());
            }
        }
    }


}
