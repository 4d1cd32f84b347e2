/*
 * Response carrying one SCourseArgu as courseDetail beside the shared ServiceResponse fields.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class CourseDetailResponse extends ServiceResponse implements Serializable {
    public SCourseArgu courseDetail;
}
