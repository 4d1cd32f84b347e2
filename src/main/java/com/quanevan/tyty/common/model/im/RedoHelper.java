package com.quanevan.tyty.common.model.im;

import android.view.View;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * The red dot beside a reviewed task: shown while the element carries an unread mark (hasDot).
 */
public class RedoHelper {
    public static void showRedoDot(View dot, TaskElement element) {
        if (dot == null) return;
        dot.setVisibility(element != null && element.hasDot ? View.VISIBLE : View.GONE);
    }
}
