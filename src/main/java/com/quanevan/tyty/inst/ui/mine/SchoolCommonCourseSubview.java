package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eAgcType;

/**
 * 课程: the tutorials of the school's common content of a category; the same page as the music
 * one (its Parameter too), listing tutorials.
 */
public class SchoolCommonCourseSubview extends SchoolCommonMusicSubview {

    public SchoolCommonCourseSubview(BaseActivity activity, Parameter parameter) {
        super(activity, parameter);
        agcType = eAgcType.tutorial;
    }
}
