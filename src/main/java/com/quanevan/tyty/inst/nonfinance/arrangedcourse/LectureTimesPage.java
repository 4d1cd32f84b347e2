/*
 * A two-tab page for one user: a period record panel and an arranged course list. Both tabs get
 * this page as their FinishCallback. When either tab reports success, onFinish fetches the user's
 * total and available course times and passes them to both tabs. If lessons can be added, an add
 * button is created: a header button on tablets, a right title button otherwise. It opens
 * AddLessonDialog, sends the change for this single user and refreshes the record panel on
 * success. The button is hidden while the second tab is selected.
 */
package com.quanevan.tyty.inst.nonfinance.arrangedcourse;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.group.AddLessonDialog;
import com.quanevan.tyty.inst.ui.mine.PeriodRecordPanel;

import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;

public class LectureTimesPage extends BaseTabPage implements FinishCallback {
    private PeriodRecordPanel recordListView;
    private ArrangedCourseSubview courseListView;
    private ColorFiltButton addLessonButton;

    private String userId;

    public LectureTimesPage(BaseActivity activity, String userId) {
        super(activity);

        this.userId = userId;
    }

    @Override
    public void initPages() {
        addTab(h.c(R.string.title_gkjl), recordListView = new PeriodRecordPanel(getActivity(), userId, this));
        // The course tab's title depends on whether userId is the signed-in user.
        addTab(h.c(userId.equals(AppContext.UserRole.profile.userId) ? R.string.title_wdkc : R.string.title_xykc),
                courseListView = new ArrangedCourseSubview(getActivity(), userId, this));

        if (AppContext.isTablet()) {
            getTabContainer().setPadding(com.zhy.autolayout.c.b_2.a(22), 0, 0, 0);
            getTabContainer().setClipToPadding(false);
            getTabContainer().setBackgroundColor(h.a(R.color.ls_color_white));
        }

        setOnTabSelectedListener((view, position) ->
            {
                if (addLessonButton != null) {
                    // Position 1 is the course tab, so the add button shows only on the record
                    // tab.
                    addLessonButton.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
                }
            }
        );

        if (AppConfig.canAddLesson()) {
            if (AppContext.isTablet()) {
                ExtraHeaderHolder extraHeaderHolder = new ExtraHeaderHolder();
                addExtraHeader(extraHeaderHolder);
                addLessonButton = extraHeaderHolder.getButton();
            } else {
                addLessonButton = addRightButton(R.string.button_add_lesson);
            }

            addLessonButton.setVisibility(View.VISIBLE);

            addLessonButton.setOnClickListener(v -> {
                AddLessonDialog lessonSpecialtyDialog = new AddLessonDialog(getActivity(), h.c(R.string.title_add_lesson));
                lessonSpecialtyDialog.setOnConfirmListener((operation, period, remark, callback) -> {
                    ArrayList<Integer> ids = new ArrayList<>();
                    // The service takes a list of integer ids, so the single string id is parsed;
                    // a non-numeric id would throw a NumberFormatException.
                    ids.add(Integer.valueOf(userId));
                    ServiceApi.courseService.changeUserPeriods(ids, operation, period, remark, (response, e) -> {
                        // hideLoading runs on every response, before the outcome is checked.
                        hideLoading();
                        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.title_add_lesson))) {
                            // The dialog's callback learns whether the change succeeded, and only
                            // a success refreshes the record list.
                            callback.onFinish(true);
                            if (recordListView != null)
                                recordListView.refreshList();
                        }
                        else {
                            callback.onFinish(false);
                        }
                    });
                });
                lessonSpecialtyDialog.show();
            });
        }
    }

    @Override
    public void onFinish(boolean success) {
        // Unsuccessful finishes from the tabs trigger no request.
        if (!success)
            return;

        // One request updates the totals for both tabs. Each tab is null-checked because either
        // may not exist yet.
        ServiceApi.courseService.getCourseTimes(userId, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_hqsj))) {
                if (courseListView != null)
                    courseListView.setDescription(response.getTotal(), response.getAvailable());
                if (recordListView != null)
                    recordListView.setDescValues(response.getTotal(), response.getAvailable());
            }
        });
    }
}
