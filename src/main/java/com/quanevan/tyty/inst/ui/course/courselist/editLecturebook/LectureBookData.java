package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureBook;
import com.quanevan.tyty.common.app.AppContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The books of every lecture of a course being created, lecture by lecture (index from zero).
 * In landscape each lecture's list ends with a null entry, the list's "add" row; the portrait list
 * has none. Handed back to the caller in the result intent, hence Serializable.
 */
public class LectureBookData implements Serializable {

    private final List<List<SLectureBook>> lectureBooks = new ArrayList<>();
    private final List<SLecture> lectures = new ArrayList<>();
    private final boolean withAddEntry;

    public LectureBookData(int lectureCount, List<SLecture> initLectures) {
        this.withAddEntry = !AppContext.isQpVersion();
        for (int i = 0; i < lectureCount; i++) {
            SLecture lecture = findLecture(initLectures, i);
            List<SLectureBook> books = new ArrayList<>();
            if (lecture.lectureBookArr != null) {
                for (SLectureBook book : lecture.lectureBookArr) {
                    if (book != null) {
                        books.add(book);
                    }
                }
            }
            if (withAddEntry) {
                books.add(null);
            }
            lectures.add(lecture);
            lectureBooks.add(books);
        }
    }

    /** The lecture whose lessonIndex is index + 1, else the one at that position, else a new one. */
    private static SLecture findLecture(List<SLecture> initLectures, int index) {
        if (initLectures != null) {
            for (SLecture lecture : initLectures) {
                if (lecture != null && lecture.lessonIndex != null && lecture.lessonIndex == index + 1) {
                    return lecture;
                }
            }
            if (index < initLectures.size() && initLectures.get(index) != null && initLectures.get(index).lessonIndex == null) {
                return initLectures.get(index);
            }
        }
        SLecture lecture = new SLecture();
        lecture.lessonIndex = index + 1;
        return lecture;
    }

    /** The list itself, add entry included; callers change it through the methods below. */
    public List<SLectureBook> getLectureBooks(int lectureIndex) {
        return lectureBooks.get(lectureIndex);
    }

    /** Adds a book for each paper, visible to students, before the add entry. */
    public void addPapers(int lectureIndex, List<Paper> papers) {
        List<SLectureBook> books = lectureBooks.get(lectureIndex);
        int at = withAddEntry && !books.isEmpty() && books.get(books.size() - 1) == null ? books.size() - 1 : books.size();
        for (Paper paper : papers) {
            SLectureBook book = new SLectureBook();
            book.papers = paper;
            book.ableStuView = true;
            books.add(at++, book);
        }
    }

    public void setLectureBook(int lectureIndex, int position, SLectureBook book) {
        lectureBooks.get(lectureIndex).set(position, book);
    }

    public void removeLectureBook(int lectureIndex, int position) {
        lectureBooks.get(lectureIndex).remove(position);
    }

    /** The lectures with their books (the add entry left out), numbered from 1. */
    public List<SLecture> toLectures() {
        List<SLecture> result = new ArrayList<>();
        for (int i = 0; i < lectures.size(); i++) {
            SLecture lecture = lectures.get(i);
            lecture.lessonIndex = i + 1;
            List<SLectureBook> books = new ArrayList<>();
            for (SLectureBook book : lectureBooks.get(i)) {
                if (book != null) {
                    books.add(book);
                }
            }
            lecture.lectureBookArr = books;
            result.add(lecture);
        }
        return result;
    }
}
