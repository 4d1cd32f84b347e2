package com.quanevan.tyty.inst.ui.books;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.inst.ui.ngbook.NGWordShowActivity;

/**
 * Learns the words of a word task: the words of the task's lesson one page each (as the word show
 * screen shows them); leaving the screen reports the words learned (RESULT_OK).
 */
public class LearningWordActivity extends NGWordShowActivity {

    public static void start(BaseActivity activity, TaskElement element, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, LearningWordActivity.class);
        intent.putExtra("kLessonId", element.contentId);
        activity.startForResult(intent, callback);
    }

    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }
}
