/*
 * A backend reply with a student's achievement summary and the list of point entries.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class StudentPointsResponse extends ServiceResponse implements Serializable {
    public GetAchievementResponse achieve;
    public List<SStudentPoints> userPoints;
}
