package com.quanevan.tyty.qpinst.ui.course;

import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.AttendanceRecordActivity;

import solid.ren.skinlibrary.b.h;

public class AttendanceRecordPortActivity extends AttendanceRecordActivity {

    @Override
    protected void initPage(SArrangedCourse course) {
        setHeaderTitle(h.c(R.string.button_skjl));
        initHeader();
        // Builds the CourseAttendanceRecordPage page instead. The "userId" extra is null when the
        // launching intent lacks it.
        recordPage = new CourseAttendanceRecordPage(getBaseActivity(), getIntent().getStringExtra("userId"), course);
        recordPage.attachTo(contentContainer);
    }
}
