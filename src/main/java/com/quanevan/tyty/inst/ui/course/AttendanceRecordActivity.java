package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.qpinst.ui.course.AttendanceRecordPortActivity;

import solid.ren.skinlibrary.b.h;

/**
 * The attendance records of one user in one arranged course (landscape: AttendanceRecordPage).
 * The course comes in the "course" extra, the user in "userId"; "enableRemoveLecture" says
 * whether lectures may be removed from the records (courses the institution assigned).
 * AttendanceRecordPortActivity builds its own page in initPage.
 */
public class AttendanceRecordActivity extends ViewBaseActivity {

    protected BaseSubview recordPage;
    protected FrameLayout contentContainer;
    private String headerTitle;

    public static void start(BaseActivity activity, SArrangedCourse course, String userId, boolean enableRemoveLecture) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(AttendanceRecordActivity.class, AttendanceRecordPortActivity.class));
        intent.putExtra("course", course);
        intent.putExtra("userId", userId);
        intent.putExtra("enableRemoveLecture", enableRemoveLecture);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentContainer = getContentContainer();
        SArrangedCourse course = (SArrangedCourse) getIntent().getSerializableExtra("course");
        if (course == null) {
            finish();
            return;
        }
        initPage(course);
    }

    protected void initPage(SArrangedCourse course) {
        setHeaderTitle(h.c(R.string.button_skjl));
        initHeader();
        recordPage = new AttendanceRecordPage(getBaseActivity(), getIntent().getStringExtra("userId"), course);
        recordPage.attachTo(contentContainer);
    }

    protected void setHeaderTitle(String title) {
        this.headerTitle = title;
    }

    /** Puts up the title header with the title set before. */
    protected void initHeader() {
        setHeader(new TitleHeader(headerTitle != null ? headerTitle : ""));
    }
}
