package com.quanevan.service.user.model;

public class EditIntendUserInfoArgu {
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
