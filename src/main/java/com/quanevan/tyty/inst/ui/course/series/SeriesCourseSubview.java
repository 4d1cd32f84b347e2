/*
 * Builds a tabbed page whose tabs come from a single series request. setupTabs() sets the title
 * bar at once. When the response arrives, it adds one smart-classroom CourseListView tab per
 * series and selects the first.
 */
package com.quanevan.tyty.inst.ui.course.series;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.course.courselist.CourseListView;

import solid.ren.skinlibrary.b.h;

/**
 * The smart-class (series) courses of the institution under the given title: the series are
 * loaded once, then each gets a tab with its course list.
 */
public class SeriesCourseSubview extends BaseTabPage {

    private final String title;

    public SeriesCourseSubview(BaseActivity activity, String title) {
        super(activity);
        this.title = title;
    }

    @Override
    protected void setupTabs() {
        ButtonBar buttonBar = new ButtonBar();
        buttonBar.setTitle(title);
        setTitleBar(buttonBar);
        // Tabs are added in the callback, so until the response returns the page shows only the
        // title bar. A failed check or a null series list adds no tabs at all.
        ServiceApi.courseService.getSeries(0, 0, (SeriesResponse response, Exception e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_hqsj)) && response.getSeriesList() != null) {
                for (SeriesResponse.Series series : response.getSeriesList()) {
                    addTab(series.getSeriesTitle(), new CourseListView(getActivity(), eLectureType.smartClassroom, series));
                }
                // selectTab(0) runs only when at least one tab was added; an empty series list
                // leaves no tab selected.
                if (!response.getSeriesList().isEmpty()) {
                    selectTab(0);
                }
            }
        });
    }
}
