/*
 * Shows one class group's content by attaching a MusicCourseGroupTabSubview set up with the group
 * from the "kGroup" extra. The course tab is switched on. The header uses the group's title and
 * falls back to the title_qbnr string when the group or its title is null.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.group.content.MusicCourseGroupTabSubview;

/**
 * One class's own materials (its course materials) as the class content tab shows them.
 */
public class ClassMetrialActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, SGroupInfo group) {
        activity.startActivity(new Intent(activity, ClassMetrialActivity.class).putExtra("kGroup", group));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SGroupInfo group = (SGroupInfo) getIntent().getSerializableExtra("kGroup");
        setHeader(group != null && group.title != null ? new TitleHeader(group.title) : new TitleHeader(R.string.title_qbnr));
        MusicCourseGroupTabSubview.Parameter parameter = new MusicCourseGroupTabSubview.Parameter();
        // The subview receives the group as read from the extra, even when it is null.
        parameter.mClassGroupInfo = group;
        parameter.mShowCourseTab = true;
        new MusicCourseGroupTabSubview(this, parameter).attachTo(getContentContainer());
    }
}
