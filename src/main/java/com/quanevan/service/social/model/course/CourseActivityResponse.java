/*
 * Response whose payload is a nested Data holding the isInActivity flag; check data for null
 * before reading it.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class CourseActivityResponse extends ServiceResponse implements Serializable {

    public Data data;

    public static class Data implements java.io.Serializable {
        public boolean isInActivity;
    }
}
