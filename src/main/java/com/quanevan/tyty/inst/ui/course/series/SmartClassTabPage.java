package com.quanevan.tyty.inst.ui.course.series;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The smart-class tab of the portrait home page: the series courses (SeriesCourseSubview).
 */
public class SmartClassTabPage extends SeriesCourseSubview {

    public SmartClassTabPage(BaseActivity activity, String title) {
        super(activity, title);
    }
}
