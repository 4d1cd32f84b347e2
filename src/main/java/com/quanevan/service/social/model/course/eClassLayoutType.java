/*
 * Five classroom layout choices, stored in SLectureArgu.classLayoutType.
 */
package com.quanevan.service.social.model.course;

public enum eClassLayoutType {
    top, video, list, speaker, around
}
