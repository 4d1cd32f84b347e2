package com.quanevan.service.user.model;

public class EditSubjectArgu {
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
