/*
 * Pairs an SUser with a list of eLectureStatus attendance statuses.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.user.model.SUser;
import java.io.Serializable;
import java.util.List;

public class SAttendance implements Serializable {
    public List<eLectureStatus> attendanceStatus;
    public SUser user;
}
