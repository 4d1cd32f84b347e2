/*
 * A serializable record of one intended student: contact details, courses, tracer and introducer,
 * intention level and enrollment source, address, and app account flags. All fields are public and
 * carry no logic, so whatever fills the object sets every value directly.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.user.model.SSubject;
import java.io.Serializable;
import java.util.List;

public class SIntendUser implements Serializable {
    public List<SSubject> courses;
    public String id;
    public String phone;
    public String traceType;
    public String studentName;
    /**
     * Enrollment source and intention level each come as an id or code plus a matching Desc text
     * field.
     */
    public String enrollmentSourceId;
    public String tracerId;
    public String remark;
    public int isCycleBin;
    public String enrollmentSourceDesc;
    public String introducerName;
    public String formastudentId;
    public String city;
    public String intentionLevelDesc;
    public String tracerName;
    public int gender;
    public String birthday;
    public String age;
    public String gradeDesc;
    public String school;
    public String detailedAddress;
    public String province;
    public String district;
    public String intentionLevel;
    public String introducerId;
    public int appAccountStatus;
    public int appAccount;
    public String avatar;
}
