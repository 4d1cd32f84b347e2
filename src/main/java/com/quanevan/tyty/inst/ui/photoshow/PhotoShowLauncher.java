package com.quanevan.tyty.inst.ui.photoshow;

import android.content.Context;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.evaluate.eEvaluateType;
import com.quanevan.tyty.common.app.AppContext;

import java.util.Map;

/**
 * Hands the evaluation summaries of a lesson on to the photo show of a work (landscape score screen).
 * The summaries are those PhotoShowEvaluator keeps; open stores them for the work, where the photo
 * show of that content reads them, and opens the work's photo show (over the screen on top).
 */
public class PhotoShowLauncher {

    public static void querySummaries(String lessonId, eEvaluateType evaluateType, eContentType contentType, ResultCallback<Map> callback) {
        PhotoShowEvaluator.fetch(lessonId, evaluateType, contentType, callback);
    }

    public static void open(eEvaluateType evaluateType, eContentType contentType, String taskId, Map summaries) {
        PhotoShowEvaluator.save(evaluateType, contentType, taskId, summaries);
        Context host = BaseActivity.getTopActivity() != null ? BaseActivity.getTopActivity() : AppContext.getContext();
        if (host != null && taskId != null) {
            PhotoShowActivity.start(host, contentType, taskId);
        }
    }
}
