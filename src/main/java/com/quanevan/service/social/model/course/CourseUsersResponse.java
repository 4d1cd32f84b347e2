/*
 * Response carrying a list of SUserCourse entries beside the shared ServiceResponse fields.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class CourseUsersResponse extends ServiceResponse implements Serializable {
    public List<SUserCourse> courseUsers;
}
