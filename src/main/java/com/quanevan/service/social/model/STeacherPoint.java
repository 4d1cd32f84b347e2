/*
 * A points award by a teacher: its id, points, date, comment and the user concerned.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class STeacherPoint implements Serializable {
    public String comment;
    public String id;
    public int points;
    public String date;
    public com.quanevan.service.user.model.SUser user;
}
