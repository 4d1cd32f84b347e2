package com.quanevan.service.user.model;

public class SInstApplicant {
    public String name;
    public String phone;
    public String niceName;
    public String gender;
    public String grade;
    public String school;
    public String homeAddress;
    public String birthday;
}
