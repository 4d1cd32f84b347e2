package com.quanevan.tyty.inst.nonfinance.course;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.ui.course.progress.SeriesProgressView;

import java.util.List;

/**
 * The series-course entry of the non-finance course types: one tab per series with its courses.
 * lectureType is offline for the offline series and null for the live ones. groupInfo is the class
 * the screen was opened for (may be null).
 */
public class SeriesCourseEntry extends SeriesProgressView {

    private final SGroupInfo groupInfo;

    public SeriesCourseEntry(BaseActivity activity, List<SeriesResponse.Series> seriesList, SGroupInfo groupInfo, eLectureType lectureType) {
        super(activity, seriesList, lectureType, lectureType == eLectureType.offline);
        this.groupInfo = groupInfo;
    }
}
