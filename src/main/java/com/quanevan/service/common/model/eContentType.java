package com.quanevan.service.common.model;

import com.quanevan.service.social.model.Paper;

public enum eContentType {
    EduBook, Agc, AgcShow, Solvent, EduShow, Dubbing, CustomAnswer, EduLesson, EduBookURL, ExaminationPaper, Exam, WordPractice, None, SeriesCourseLecture, EduStory, CoursewareGroup, Folder, CustomTask, SeriesCourseContent, Lecture, WatermelonProgramming;

    /** A paper that is a book (not a folder, group, lesson or the user's own work). */
    public static boolean isBook(Paper paper) {
        return paper != null && (paper.contentType == EduBook || paper.contentType == EduBookURL);
    }

    public boolean isFolerOrCoursewareGroup() {
        return this == Folder || this == CoursewareGroup;
    }
}
