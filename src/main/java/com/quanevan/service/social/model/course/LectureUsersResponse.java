/*
 * Response carrying an SLecture and two SUserLecture lists, hideLectureUsers kept apart from
 * lectureUsers.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class LectureUsersResponse extends ServiceResponse implements Serializable {
    public SLecture lecture;
    public List<SUserLecture> hideLectureUsers;
    public List<SUserLecture> lectureUsers;
}
