/*
 * Argument bundle naming a course, lecture and user, plus a deduction type and a start date
 * string.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.social.model.course.eDeductionType;
import java.io.Serializable;

public class UserPeriodArgu implements Serializable {
    public String courseId;
    public String lectureId;
    public String userId;
    public eDeductionType deductionType;
    public String startDate;
}
