package com.quanevan.tyty.inst.ui.books;

/**
 * The portrait H5 exam papers page; a swipe from the left edge closes it.
 */
public class ExamPapersSelectH5PortActivity extends ExamPapersSelectH5Activity {

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }
}
