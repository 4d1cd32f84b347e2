/*
 * Course opening modes; this type is unrelated to offlineCourse.eCourseOpenType, which has the
 * same name.
 */
package com.quanevan.service.social.model.course;

public enum eCourseOpenType {
    seriesCourses, def
}
