package com.quanevan.tyty.inst.ui.opw.course;

import com.quanevan.service.social.model.course.SCourseArgu;

import java.util.List;

/**
 * The courses of a course list answer as a page of a paged list (CourseArguHelper's list).
 */
public class CourseListHelper {

    public static List<SCourseArgu> convert(List<SCourseArgu> courses) {
        return CourseArguHelper.toArguList(courses);
    }
}
