package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.course.SLecture;

/**
 * The user's next lecture (null when none is coming).
 */
public class NextLectureInfo extends ServiceResponse {
    public SLecture lecture;
}
