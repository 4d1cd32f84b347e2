/*
 * Service reply listing SSimpleLesson entries under simpleLessons, unlike LessonResponse's
 * lessons.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class SimpleLessonResponse extends ServiceResponse {
    public List<SSimpleLesson> simpleLessons;
}
