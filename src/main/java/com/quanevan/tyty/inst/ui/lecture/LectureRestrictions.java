/*
 * Decides whether a lecture is restricted for the current user. A null lecture gives false. A
 * lecture with a liveLectureType is restricted only when that type is patrolLecture, whatever else
 * it holds. Otherwise public_course lectures are never restricted, and the rest are restricted
 * when the user is a manager who is neither the teacher nor the assistant.
 */
package com.quanevan.tyty.inst.ui.lecture;

import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.app.AppContext;

public class LectureRestrictions {


    public static boolean isRestrictedLecture(SLecture lecture) {
        if (lecture == null) {
            return false;
        }
        if (lecture.liveLectureType != null) {
            if (eLiveLectureType.patrolLecture == lecture.liveLectureType) {
                return true;
            } else {
                return false;
            }
        }

        if (eLectureType.public_course == lecture.lectureType) {
            return false;
        }
        return AppContext.UserRole.isManager()
                && !AppContext.UserRole.isSelf(lecture.teacher)
                && !AppContext.UserRole.isSelf(lecture.assistant);
    }
}
