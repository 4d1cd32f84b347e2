/*
 * Per-institution counts of employees, students and classes, all kept as strings.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class SSchoolCount implements Serializable {
    public String instId;
    public String employCount;
    public String studentCount;
    public String classCount;
}
