/*
 * Response giving a lesson id, an institution id and an exam URL.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class LessonQuestionResponse extends ServiceResponse {
    public String lessonId;
    public String instId;
    public String examUrl;
}
