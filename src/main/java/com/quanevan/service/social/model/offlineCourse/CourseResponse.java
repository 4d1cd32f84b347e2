/*
 * Response with a list of Course entries and an appBackPhotoUrl string. Each Course carries
 * CoursePrice entries from the course package, a snapshot URL and an int lessonNumber that is 0
 * when unset. title and desc have no getters and are read as fields.
 */
package com.quanevan.service.social.model.offlineCourse;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.course.CoursePrice;
import java.io.Serializable;
import java.util.List;

public class CourseResponse extends ServiceResponse implements Serializable {
    public List<Course> courseList;
    public String appBackPhotoUrl;

    public List<Course> getCourseList() {
        return courseList;
    }

    public String getAppBackPhotoUrl() {
        return appBackPhotoUrl;
    }

    public static class Course implements Serializable {
        public String title;
        public String desc;
        public List<CoursePrice> coursePrices;
        public String snapshotUrl;
        public int lessonNumber;

        public List<CoursePrice> getCoursePrices() {
            return coursePrices;
        }

        public String getSnapshotUrl() {
            return snapshotUrl;
        }

        public int getLessonNumber() {
            return lessonNumber;
        }
    }
}
