package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class SurplusCourseLessonResponse extends ServiceResponse implements Serializable {
    public int available;

    /**
     * Arranging is refused when more lectures are asked for than remain available.
     */
    public boolean banArrangeCourse(int wanted) {
        return wanted > available;
    }
}
