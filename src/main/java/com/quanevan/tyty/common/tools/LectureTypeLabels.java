package com.quanevan.tyty.common.tools;

import com.quanevan.service.social.model.course.eLectureType;

/** The label a lecture type is shown under. */
public class LectureTypeLabels {

    public static String getLabel(eLectureType type) {
        return IntentExtras.getLectureTypeName(type);
    }
}
