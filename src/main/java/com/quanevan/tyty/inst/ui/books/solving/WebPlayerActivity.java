package com.quanevan.tyty.inst.ui.books.solving;

import android.content.Context;
import android.content.Intent;

import com.quanevan.tyty.common.model.bookview.StoryView;
import com.quanevan.tyty.inst.ui.books.ExamPreviewH5Activity;

/**
 * Plays a story that is a web page (its link address) in the web view.
 */
public class WebPlayerActivity extends ExamPreviewH5Activity {

    public static void start(Context context, StoryView story) {
        context.startActivity(new Intent(context, WebPlayerActivity.class).putExtra("enterUrl", story.getLinkUrl()));
    }
}
