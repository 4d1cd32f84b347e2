package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * A user together with the class periods (lessons) the user has on a course.
 */
public class SUserClassPeriod extends SUser implements Serializable {
}
