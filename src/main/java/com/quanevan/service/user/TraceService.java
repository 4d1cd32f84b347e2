/*
 * Creates, lists, edits, cancels and deletes traces. Cancel, delete and update address a trace by
 * an Object id; listing is paged and filtered by a TraceManageArgu and returns
 * TraceManageResponse, while every other call returns a plain ServiceResponse.
 */
package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.TraceManageResponse;
import com.quanevan.service.user.model.AddTraceArgu;
import com.quanevan.service.user.model.TraceManageArgu;

/**
 * Client of the backend service "traceService" (reached as ServiceApi.traceService). Each method is one call through {@link Rpc}.
 */
public class TraceService {

    public void addTrace(AddTraceArgu args, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("traceService", "addTrace", ServiceResponse.class, callback, "args", args);
    }

    /**
     * Cancelling sends a message along with the id, unlike deleteTrace, which sends the id alone.
     */
    public void cancelTrace(Object id, String message, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("traceService", "cancelTrace", ServiceResponse.class, callback, "id", id, "message", message);
    }

    public void deleteTrace(Object id, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("traceService", "deleteTrace", ServiceResponse.class, callback, "id", id);
    }

    /**
     * pageOffset and pageSize are sent as given, with queryArgs as the filter object.
     */
    public void getTraceList(int pageOffset, int pageSize, TraceManageArgu queryArgs, ServiceCallback<? super TraceManageResponse> callback) {
        Rpc.call("traceService", "getTraceList", TraceManageResponse.class, callback, "pageOffset", pageOffset, "pageSize", pageSize, "queryArgs", queryArgs);
    }

    /**
     * planTime is a String, so its format is whatever the caller passes.
     */
    public void updateTrace(Object id, String planTime, String content, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("traceService", "updateTrace", ServiceResponse.class, callback, "id", id, "planTime", planTime, "content", content);
    }
}
