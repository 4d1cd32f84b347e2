package com.quanevan.service.user.model;

public class AddTraceArgu {
    public String intendedStudentId;
}
