package com.quanevan.tyty.inst.ui.opw.course;

import com.quanevan.service.social.model.course.SCourseArgu;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses of a course list answer as a list of their own; a missing list gives an empty one
 * and missing entries are left out.
 */
public class CourseArguHelper {

    public static List<SCourseArgu> toArguList(List<SCourseArgu> courses) {
        List<SCourseArgu> list = new ArrayList<>();
        if (courses != null) {
            for (SCourseArgu course : courses) {
                if (course != null) {
                    list.add(course);
                }
            }
        }
        return list;
    }
}
