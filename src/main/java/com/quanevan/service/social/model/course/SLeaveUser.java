/*
 * Links an SLecture with two SUser values, user and operatorUser.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.user.model.SUser;
import java.io.Serializable;

public class SLeaveUser implements Serializable {
    public SLecture lecture;
    public SUser operatorUser;
    public SUser user;
}
