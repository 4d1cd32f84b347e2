/*
 * Colour theme choices, stored in SLectureArgu.classColorType.
 */
package com.quanevan.service.social.model.course;

public enum eClassColorType {
    standard, cartoon
}
