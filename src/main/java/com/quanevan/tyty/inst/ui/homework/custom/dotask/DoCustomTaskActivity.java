package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.content.Context;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.bookview.task.BVStoryPractiseTask;
import com.quanevan.tyty.common.model.bookview.task.BVTaskItem;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcActivity;

/**
 * Doing a custom task of a homework: the creation screen opened for the task's content, the work
 * handed in as the task's answer. In preview mode (a teacher looking at the homework) the
 * screen opens with the task's title but the work is not tied to the task.
 */
public class DoCustomTaskActivity extends CreateAgcActivity {

    /**
     * The callback hears the screen's result when the context is a BaseActivity; from any other
     * context the screen is only started (and needs FLAG_ACTIVITY_NEW_TASK outside an activity).
     */
    public static void start(Context context, BVTaskItem task, boolean previewMode, ActivityResultCallback callback) {
        Intent intent = new Intent(context, DoCustomTaskActivity.class);
        intent.putExtra(".ContentId", task.getContentId());
        intent.putExtra(".IS_PRACTISE", !previewMode);
        intent.putExtra(".Practise_Title", task.getTitle());
        if (!previewMode && task instanceof BVStoryPractiseTask) {
            IntentExtras.put(intent, new CreateAgcArgs((BVStoryPractiseTask) task));
        }
        if (context instanceof BaseActivity && callback != null) {
            ((BaseActivity) context).startForResult(intent, callback);
        } else {
            context.startActivity(intent);
        }
    }
}
