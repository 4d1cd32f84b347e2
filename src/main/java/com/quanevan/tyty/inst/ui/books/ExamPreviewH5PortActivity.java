package com.quanevan.tyty.inst.ui.books;

/**
 * The portrait exam paper preview; it previews as ExamPreviewH5Activity does, and a swipe from
 * the left edge closes it.
 */
public class ExamPreviewH5PortActivity extends ExamPreviewH5Activity {

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }
}
