/*
 * A service response carrying a list of UserVos entries, each naming a course with its hasHour and
 * check flags.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

import java.io.Serializable;
import java.util.List;

public class StudentSubjectResponse extends ServiceResponse {
    public List<StudentSubjectResponse.UserVos> userVos;

    public static class UserVos implements Serializable {
        public boolean hasHour;
        public String courseName;
        public boolean check;
    }
}
