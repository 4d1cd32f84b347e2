/*
 * Serializable registration form: credentials with a repeated password, register type and SMS
 * code, personal details, a time type with start and end dates, a duration with its eTimeDurType
 * unit, a role, a registration code and department ids.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eTimeDurType;

import java.io.Serializable;
import java.util.List;

public class RegisterOption implements Serializable {
    public String password;
    public String username;
    public String nickname;
    public String repassword;
    public eRegisterType registerType;
    public String smsCode;
    /**
     * Gender is an int here, while SUser keeps gender as a String.
     */
    public int gender;
    public String mobile;
    public eTimeType timeType;
    public String startDate;
    public String endDate;
    public eTimeDurType timeDurType;
    public int duration;
    public eGroupRole role;
    public String regCode;
    public String birthday;
    public String email;
    public List<String> deptIds;
}
