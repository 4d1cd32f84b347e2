package com.quanevan.tyty.qpinst.ui.course.progress;

import com.quanevan.tyty.inst.ui.course.progress.LectureAttendActivity;

/**
 * Extends LectureAttendActivity and adds no fields or overrides of its own.
 */
public class LectureAttendPortActivity extends LectureAttendActivity {
}
