/*
 * Response carrying a nested LinkedData with a course id and course title.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class CourseLessonInfoResponse extends ServiceResponse implements Serializable {
    public LinkedData linkedData;

    public LinkedData getLinkedData() {
        return linkedData;
    }

    /**
     * Plain holder of two strings; getLinkedData returns it as is, possibly null.
     */
    public static class LinkedData implements java.io.Serializable {
        public String courseId;
        public String courseTitle;
    }
}
