package com.quanevan.tyty.inst.ui.select.media;

/**
 * Picks a course of the school's series (OPW) courses, as SelectCourseActivity picks courses: the
 * series' courses in a list, the pick going to the course listener of the intent's creator.
 */
public class SelectOpwCourseActivity extends SelectCourseActivity {
}
