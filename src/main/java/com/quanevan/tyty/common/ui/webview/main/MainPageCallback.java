package com.quanevan.tyty.common.ui.webview.main;

import android.widget.TextView;

import com.quanevan.service.user.model.SSubject;

/**
 * What the main page asks of the screen that hosts it: keep the message red dot in a view,
 * open the music player, and open a subject's course (after a subject switch too).
 */
public interface MainPageCallback {

    /** The view that shows the unread-message dot. */
    void bindMessageDot(TextView dotView);

    /** The "listen to music" tile. */
    void openMusicPlayer();

    /** Opens the course of the subject at the given action (a page of that course). */
    void openSubjectCourse(SSubject subject, String action);
}
