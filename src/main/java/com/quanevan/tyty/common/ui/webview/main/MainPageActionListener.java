package com.quanevan.tyty.common.ui.webview.main;

import android.widget.TextView;

/**
 * The sliding home page's actions, told by the page base to the page: the header text tapped, the
 * slide begun, moving and ended, the player toggled, and the views that show the header and
 * bottom red dots.
 */
public interface MainPageActionListener {

    void onTextClick(TextView view);

    /** The user's new scores while sliding: stars (progress), wechat and homework counts. */
    void onSlideProgress(int progress, int wechatCount, int homeworkCount);

    void onSlideState(int state);

    void onSlideStart();

    void onSlideEnd();

    void toggleSliding();

    TextView getTopTextView();

    TextView getBottomTextView();
}
