package com.quanevan.service.user.model;

public class SSchoolCount {
    public String instId;
    public String employCount;
    public String studentCount;
    public String classCount;
}
