/*
 * Course progress states, from not started through doing to done.
 */
package com.quanevan.service.social.model.course;

public enum eCourseStatus {
    not_start, doing, done
}
