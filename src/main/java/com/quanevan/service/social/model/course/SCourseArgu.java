/*
 * Course arguments: type, prices, title, lessons, media, open type and creator, plus separate
 * lists of prices to insert, update and delete. Create fills a new instance from a template
 * course.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import java.io.Serializable;
import java.util.List;

public class SCourseArgu implements Serializable {
    public eLectureType lectureType;
    public List<CoursePrice> coursePrices;
    public String id;
    public String title;
    public int number;
    public List<SLecture> lectureArr;
    public String snapshotUrl;
    public boolean hasLiveBroadcast;
    public eCourseOpenType openType;
    public String desc;
    public boolean canBatchSelect;
    public boolean hasGratis;
    public String seriesId;
    public String appBackPhotoUrl;
    public String creator;
    public List<CoursePrice> insertCoursePrices;
    public String creatorId;
    public List<CoursePrice> updateCoursePrices;
    /**
     * Deletions carry only ids, wrapped in CoursePricesId, while insertions and updates carry full
     * CoursePrice objects.
     */
    public List<CoursePricesId> deleteCoursePrices;

    /**
     * Course arguments filled from a template course.
     */
    public static SCourseArgu Create(CourseResponse.Course course) {
        SCourseArgu argu = new SCourseArgu();
        // A null course still yields a fresh instance with every field at its default, never null
        // itself.
        if (course != null) {
            argu.title = course.title;
            argu.desc = course.desc;
            argu.snapshotUrl = course.snapshotUrl;
            // The template's lessonNumber becomes number; fields not copied here, such as id,
            // lectureType and openType, stay null.
            argu.number = course.lessonNumber;
            // The list reference is shared, not copied, so changing either course's price list
            // changes both.
            argu.coursePrices = course.coursePrices;
        }
        return argu;
    }

    /**
     * Declaring the constructor removes the implicit no-argument one, so an id must be passed in.
     */
    public static class CoursePricesId implements java.io.Serializable {
        public String id;

        public CoursePricesId(String id) {
            this.id = id;
        }
    }
}
