/*
 * Service reply listing RelatedLesson entries, each with lesson, media and video fields.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class RelatedLessonResponse extends ServiceResponse {
    public List<RelatedLesson> lessons;
}
