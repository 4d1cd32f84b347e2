/*
 * Live lecture kinds, including all beside teacherLecture and patrolLecture.
 */
package com.quanevan.service.social.model.course;

public enum eLiveLectureType {
    teacherLecture, all, patrolLecture
}
