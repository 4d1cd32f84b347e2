/*
 * Serializable argument pairing one tracer id with a batch of intended student ids, an extra
 * string and an eTarget; the constructor fills all four fields.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.social.model.eTarget;

import java.io.Serializable;

public class AddTracerArgu implements Serializable {
    public String tracerId;
    public String extra;
    public String[] intendedStudentIds;
    public eTarget target;

    public AddTracerArgu(String tracerId, String extra, String[] intendedStudentIds, eTarget target) {
        this.tracerId = tracerId;
        this.extra = extra;
        this.intendedStudentIds = intendedStudentIds;
        this.target = target;
    }
}
