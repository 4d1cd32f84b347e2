/*
 * Profile reply: the user's record, their subjects, and campuses that each group their own
 * subjects.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class MyProfileResponse extends ServiceResponse {
    public List<SSubject> courses;
    public SUser userProfile;
    public List<SCampus> schoolsAndCourses;
}
