package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.course.SLectureBook;

import java.util.ArrayList;
import java.util.List;

/**
 * The teaching book of one lesson of a course (or of one content): the books set on the lesson,
 * each with its paper, in order. The teach flow pages through these papers.
 */
public class TeachBookInfo {
    public String courseId;
    public String lessonIndex;
    public List<SLectureBook> books = new ArrayList<>();

    public TeachBookInfo(String courseId, String lessonIndex, List<SLectureBook> books) {
        this.courseId = courseId;
        this.lessonIndex = lessonIndex;
        if (books != null) {
            this.books.addAll(books);
        }
    }

    /** The papers of the lesson's books, skipping books without one. */
    public List<Paper> getPapers() {
        List<Paper> papers = new ArrayList<>();
        for (SLectureBook book : books) {
            if (book != null && book.papers != null) {
                papers.add(book.papers);
            }
        }
        return papers;
    }
}
