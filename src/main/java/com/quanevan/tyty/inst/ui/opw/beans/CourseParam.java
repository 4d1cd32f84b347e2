package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;

import java.io.Serializable;

/**
 * What the course outline screen shows: the course, its background picture, its title and its
 * book list (units and their lessons).
 */
public class CourseParam implements Serializable {
    public String courseId;
    public String backPhotoUrl;
    public String title;
    public CourseBookListResponse courseBooks;

    public CourseParam(String courseId, String backPhotoUrl, String title, CourseBookListResponse courseBooks) {
        this.courseId = courseId;
        this.backPhotoUrl = backPhotoUrl;
        this.title = title;
        this.courseBooks = courseBooks;
    }
}
