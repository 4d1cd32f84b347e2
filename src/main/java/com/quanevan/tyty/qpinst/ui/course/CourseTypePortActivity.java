/*
 * Reuses CourseTypeActivity unchanged under its own class name.
 */
package com.quanevan.tyty.qpinst.ui.course;

import com.quanevan.tyty.inst.ui.course.CourseTypeActivity;

public class CourseTypePortActivity extends CourseTypeActivity {
}
