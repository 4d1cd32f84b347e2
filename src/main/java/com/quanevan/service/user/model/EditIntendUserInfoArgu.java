/*
 * Serializable edit of an intended student's details; the constructor sets only id, name and
 * phone, leaving intention level, source, introducer, server and remark null until assigned
 * directly.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class EditIntendUserInfoArgu implements Serializable {
    public String intendedStudentId;
    public String studentName;
    public String phone;
    public eIntentionLevel intentionLevel;
    public String enrollmentSourceId;
    public String introducerId;
    public String serverId;
    public String remark;

    public EditIntendUserInfoArgu(String intendedStudentId, String studentName, String phone) {
        this.intendedStudentId = intendedStudentId;
        this.studentName = studentName;
        this.phone = phone;
    }
}
