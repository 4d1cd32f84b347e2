/*
 * Response carrying a nested Classroom with a classroom name and a global classroom id.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class LectureClassroomResponse extends ServiceResponse implements Serializable {
    public Classroom data;

    /**
     * Either string may be null, and data itself may be null, so check both before use.
     */
    public static class Classroom implements java.io.Serializable {
        public String classRoomName;
        public String globalClassroomId;
    }
}
