/*
 * Lecture kinds with offline and live predicates derived from the constant itself.
 */
package com.quanevan.service.social.model.course;

public enum eLectureType {
    one_to_one_live, public_course, one_to_many_live, offline, smartClassroom, live, foreign_teacher_offline, all, interact;

    public boolean isOffline() {
        return this == offline || this == foreign_teacher_offline || this == smartClassroom;
    }

    /** The label the course list shows for this type. */
    public String getTypeName() {
        return com.quanevan.tyty.common.tools.IntentExtras.getLectureTypeName(this);
    }

    /**
     * For example, smartClassroom is offline and so not live, one_to_one_live is live, and all is
     * neither.
     */
    public boolean isLive() {
        return this != all && !isOffline();
    }
}
