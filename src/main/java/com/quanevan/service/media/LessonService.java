/*
 * Reads lesson data from lessonService: one lesson by id, the lessons of a content item, and a
 * SimpleLessonResponse listing for a media id. Each method makes one Rpc.call and keeps no state.
 */
package com.quanevan.service.media;

import com.quanevan.common.tracking.TrackingInfo;
import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.media.model.SimpleLessonResponse;

/**
 * Client of the backend service "lessonService" (reached as ServiceApi.lessonService). Each method is one call through {@link Rpc}.
 */
public class LessonService {

    /**
     * The TrackingInfo argument is passed as the value of key arg1.
     */
    public void getLesson(Object lessonId, TrackingInfo arg1, ServiceCallback<? super LessonResponse> callback) {
        Rpc.call("lessonService", "getLesson", LessonResponse.class, callback, "lessonId", lessonId, "arg1", arg1);
    }

    public void getLessons(Object contentId, Object arg1, ServiceCallback<? super LessonResponse> callback) {
        Rpc.call("lessonService", "getLessons", LessonResponse.class, callback, "contentId", contentId, "arg1", arg1);
    }

    /**
     * The two leading ints are sent as arg0 and arg1, and mediaId keeps its name between them and
     * arg3.
     */
    public void getSimpleLessons(int arg0, int arg1, Object mediaId, Object arg3, ServiceCallback<? super SimpleLessonResponse> callback) {
        Rpc.call("lessonService", "getSimpleLessons", SimpleLessonResponse.class, callback, "arg0", arg0, "arg1", arg1, "mediaId", mediaId, "arg3", arg3);
    }
}
