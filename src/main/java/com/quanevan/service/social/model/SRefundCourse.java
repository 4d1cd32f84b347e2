/*
 * A course in a refund: its title plus how the course is opened and lectured, as enums.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureType;
import java.io.Serializable;

public class SRefundCourse implements Serializable {
    public String title;
    public eCourseOpenType openType;
    public eLectureType lectureType;
}
