/*
 * Response carrying a total, a start and end lesson id, a content id and an exam count.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class LessonExamCountResponse extends ServiceResponse {
    public int total;
    public int startLessonId;
    public int endLessonId;
    public String contentId;
    public int examCount;
}
