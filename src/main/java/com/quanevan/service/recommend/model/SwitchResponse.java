package com.quanevan.service.recommend.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.course.eLectureStatus;

public class SwitchResponse extends ServiceResponse {
    public eLectureStatus status;
}
