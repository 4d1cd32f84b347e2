package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eCourseOpenType;

/**
 * What the lecture-book list offers besides the books: joining the class, opening the lecture,
 * creating books; and the course's open type, which decides which books may be edited. lecture is
 * the lecture the list was opened for, when there is one.
 */
public class ShowBooksOptions implements EditorExtra {
    public boolean canJoinClass;
    public boolean canOpenLecture;
    public boolean canCreate;
    public eCourseOpenType listType = eCourseOpenType.def;
    public SLecture lecture;
}
