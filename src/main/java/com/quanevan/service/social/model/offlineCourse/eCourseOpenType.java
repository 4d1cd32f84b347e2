/*
 * Lesson content kinds; this type is distinct from course.eCourseOpenType despite sharing its
 * name.
 */
package com.quanevan.service.social.model.offlineCourse;

public enum eCourseOpenType {
    photosAndRadio, radio, video, ppt, whiteBoard, exam, wordGame, wordPass
}
