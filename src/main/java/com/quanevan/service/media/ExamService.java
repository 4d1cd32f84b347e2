/*
 * Forwards exam result queries and a content rename to examService, each as one Rpc.call with
 * named key and value pairs. The two queries both answer with ExamResponse but use different key
 * names for their paging values, so neither can stand in for the other.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.ExamResponse;

/**
 * Client of the backend service "examService" (reached as ServiceApi.examService). Each method is one call through {@link Rpc}.
 */
public class ExamService {

    /**
     * Paging goes out as offset and limit, where queryExamResults uses from and arg2.
     */
    public void getExamResults(Object userId, Object offset, int limit, Object arg3, String arg4, ServiceCallback<? super ExamResponse> callback) {
        Rpc.call("examService", "getExamResults", ExamResponse.class, callback, "userId", userId, "offset", offset, "limit", limit, "arg3", arg3, "arg4", arg4);
    }

    public void queryExamResults(Object userId, int from, int size, String arg3, Object arg4, eContentType contentType, ServiceCallback<? super ExamResponse> callback) {
        // size is sent under key arg2, its position in the parameter list, while from keeps its
        // own name. For example, from 0 with size 10 sends from=0 and arg2=10.
        Rpc.call("examService", "queryExamResults", ExamResponse.class, callback, "userId", userId, "from", from, "arg2", size, "arg3", arg3, "arg4", arg4, "contentType", contentType);
    }

    public void renameContent(Object contentId, String workcellId, String text, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("examService", "renameContent", ServiceResponse.class, callback, "contentId", contentId, "workcellId", workcellId, "text", text);
    }
}
