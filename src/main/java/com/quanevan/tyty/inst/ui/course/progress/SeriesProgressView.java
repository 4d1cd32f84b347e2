/*
 * Builds a tab page with one tab per series of a lecture type, each tab holding a CourseListView
 * for that series. setupTabs adds the tabs in list order and selects the first one.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.quanevan.tyty.inst.ui.course.courselist.CourseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses of a lecture type by series: one tab per series, each the series' course list.
 */
public class SeriesProgressView extends BaseTabPage {

    private final List<SeriesResponse.Series> seriesList;
    private final eLectureType lectureType;
    private final boolean isOffline;

    public SeriesProgressView(BaseActivity activity, List<SeriesResponse.Series> seriesList, eLectureType lectureType, boolean isOffline) {
        super(activity);
        // A null list is treated as empty. setupTabs then adds no tabs and selects none.
        this.seriesList = seriesList != null ? seriesList : new ArrayList<>();
        this.lectureType = lectureType;
        this.isOffline = isOffline;
    }

    @Override
    protected void setupTabs() {
        for (SeriesResponse.Series series : seriesList) {
            addTab(series.getSeriesTitle(), new CourseListView(getActivity(), lectureType, series));
        }
        // Guards selectTab(0), which would point at a tab that does not exist when no series were
        // given.
        if (!seriesList.isEmpty()) {
            selectTab(0);
        }
    }
}
