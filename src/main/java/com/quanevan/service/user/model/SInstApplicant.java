/*
 * Serializable applicant details, all strings, so gender and birthday arrive as unparsed text.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class SInstApplicant implements Serializable {
    public String name;
    public String phone;
    public String niceName;
    public String gender;
    public String grade;
    public String school;
    public String homeAddress;
    public String birthday;
}
