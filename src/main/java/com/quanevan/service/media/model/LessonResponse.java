/*
 * Service reply listing SSimpleLesson entries under the field name lessons.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class LessonResponse extends ServiceResponse {
    public List<SSimpleLesson> lessons;
}
