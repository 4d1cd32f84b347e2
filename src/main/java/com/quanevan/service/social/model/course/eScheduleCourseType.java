/*
 * Scheduling modes. Unlike most enums here, these constants are capitalised, so name() returns
 * Calendar and Regular.
 */
package com.quanevan.service.social.model.course;

public enum eScheduleCourseType {
    Calendar, Regular
}
