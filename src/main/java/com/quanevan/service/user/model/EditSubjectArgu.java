/*
 * Serializable edit request for an intended student whose four fields are all set by the
 * constructor; courseIds is a single String rather than a list.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class EditSubjectArgu implements Serializable {
    public String intendedStudentId;
    public String studentName;
    public String phone;
    public String courseIds;

    public EditSubjectArgu(String intendedStudentId, String studentName, String phone, String courseIds) {
        this.intendedStudentId = intendedStudentId;
        this.studentName = studentName;
        this.phone = phone;
        this.courseIds = courseIds;
    }
}
