/*
 * A points entry a student received: how many, from which teacher, when, and the comment.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.user.model.SUser;
import java.io.Serializable;

public class SStudentPoints implements Serializable {
    public int points;
    public SUser teacher;
    public String date;
    public String comment;
}
