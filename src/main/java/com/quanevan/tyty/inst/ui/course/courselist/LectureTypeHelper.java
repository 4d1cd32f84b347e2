package com.quanevan.tyty.inst.ui.course.courselist;

import com.quanevan.service.social.model.course.eLectureType;

/**
 * The label of a course's lecture type as the course lists show it; "" when the type is missing.
 */
public class LectureTypeHelper {

    public static String getTypeName(eLectureType lectureType) {
        return lectureType == null ? "" : lectureType.getTypeName();
    }
}
