package com.quanevan.tyty.inst.ui.photoshow;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.evaluate.eEvaluateType;

import java.util.HashMap;
import java.util.Map;

/**
 * The evaluation summaries of photo shows. What is saved for a lesson or a work under an evaluation
 * type and a content type is kept for this run, and fetch hands back a copy of it (an empty map when
 * nothing was saved).
 */
public class PhotoShowEvaluator {
    private static final Map<String, Map> summaries = new HashMap<>();

    public static void fetch(String lessonId, eEvaluateType evaluateType, eContentType contentType, ResultCallback<Map> callback) {
        Map found;
        synchronized (summaries) {
            found = summaries.get(key(evaluateType, contentType, lessonId));
        }
        if (callback != null) {
            callback.onFinish(found == null ? new HashMap() : new HashMap(found));
        }
    }

    public static void save(eEvaluateType evaluateType, eContentType contentType, String contentId, Map result) {
        if (contentId == null || result == null) {
            return;
        }
        synchronized (summaries) {
            summaries.put(key(evaluateType, contentType, contentId), new HashMap(result));
        }
    }

    private static String key(eEvaluateType evaluateType, eContentType contentType, String id) {
        return evaluateType + "/" + contentType + "/" + id;
    }
}
