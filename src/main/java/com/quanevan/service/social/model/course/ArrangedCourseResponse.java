/*
 * Response carrying a single SArrangedCourse, a list of SArrangedCourse and an integer total.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class ArrangedCourseResponse extends ServiceResponse implements Serializable {
    public SArrangedCourse course;
    public List<SArrangedCourse> courses;
    public int total;
}
