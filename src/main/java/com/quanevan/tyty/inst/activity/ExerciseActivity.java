package com.quanevan.tyty.inst.activity;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.qpinst.activity.ExercisePortActivity;

import java.io.Serializable;

/**
 * The exercise (exam web page) screen, landscape entry. The page, its answer saving and sharing are
 * ExercisePortActivity's, which picks its layout for either variant; start opens the class of the
 * variant in use with the Parameter under ".kParameter", as ExercisePortActivity reads it.
 */
public class ExerciseActivity extends ExercisePortActivity {

    /** The page's address, the content it answers and, for a task, the task and its work cell type. */
    public static class Parameter implements Serializable {
        public String url;
        public String contentId;
        public eContentType contentType;
        public String taskId;
        public eWorkcellType mWorkCellType;

        public Parameter(String url, eContentType contentType) {
            this.url = url;
            this.contentType = contentType;
        }

        public Parameter(String url, eContentType contentType, String taskId, eWorkcellType workcellType) {
            this(url, contentType);
            this.taskId = taskId;
            this.mWorkCellType = workcellType;
        }

        public Parameter(String url, String contentId, eContentType contentType, String taskId, eWorkcellType workcellType) {
            this(url, contentType, taskId, workcellType);
            this.contentId = contentId;
        }
    }

    public static void start(BaseActivity activity, Parameter parameter, ActivityLauncher.ActivityResultCallback callback) {
        start(activity.getLauncher(), parameter, callback);
    }

    public static void start(ActivityLauncher launcher, Parameter parameter, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(launcher.getContext(), VersionSelector.chooseClassWhenL(ExerciseActivity.class, ExercisePortActivity.class));
        intent.putExtra(".kParameter", parameter);
        launcher.startForResult(intent, callback);
    }
}
