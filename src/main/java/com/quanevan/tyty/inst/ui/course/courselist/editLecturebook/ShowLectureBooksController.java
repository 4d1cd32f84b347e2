package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The books of one lecture (EditLectureBooksActivity.eShowType.eShowInLecture): the same screen as
 * the list of a course's lectures, made from a ShowBooksParameter that holds the one lecture and
 * the ShowBooksOptions saying whether the class can be joined or the lecture opened.
 */
public class ShowLectureBooksController extends EditLectureBooksPresenter {

    public ShowLectureBooksController(BaseActivity activity) {
        super(activity);
    }
}
