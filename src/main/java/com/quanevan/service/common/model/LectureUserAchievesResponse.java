/*
 * Result type of CourseService.getLectureUserAchieves: four int counts plus a LectureUserAchieve
 * list, on top of ServiceResponse.
 */
package com.quanevan.service.common.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.course.LectureUserAchieve;

import java.util.List;

public class LectureUserAchievesResponse extends ServiceResponse {
    public int unRemarkNum;
    public int remarkNum;
    public int studentNumber;
    public int attendanceNumber;
    public List<LectureUserAchieve> lectureUserAchieves;
}
