/*
 * Plain argument holder with a long id and groupId, a user id, a period string, a comment and an
 * eLectureStatus.
 */
package com.quanevan.service.social.model.course;

import java.io.Serializable;

public class SLectureLeaveArgu implements Serializable {
    public long id;
    public String userId;
    public String classPeriod;
    public String comment;
    public eLectureStatus status;
    public long groupId;
}
