package com.quanevan.tyty.common.model.review;

import android.view.View;

import com.quanevan.tyty.common.model.im.RedoHelper;
import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * The comment dot on a reviewed task of the landscape task screen (see RedoHelper).
 */
public class ReviewBadge {
    public static void bind(View dot, TaskElement element) {
        RedoHelper.showRedoDot(dot, element);
    }
}
