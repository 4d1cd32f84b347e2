/*
 * Filter values for a warning list, each held as text; resetFilter sets all eight back to null,
 * clearing ids and names together.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SWarningFilter implements Serializable {
    public String superUp;
    public String remind;
    public String teacherName;
    public String className;
    public String tracerName;
    public String teacherId;
    public String classId;
    public String tracerId;

    public void resetFilter() {
        superUp = null;
        remind = null;
        teacherId = null;
        teacherName = null;
        classId = null;
        className = null;
        tracerId = null;
        tracerName = null;
    }
}
