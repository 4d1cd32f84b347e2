/*
 * Sends activation reports and fetches codes through razService. activate forwards nine values as
 * named pairs in parameter order, and getRazCodes takes no arguments.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.media.model.RazResponse;
import com.quanevan.service.media.model.eActionType;

/**
 * Client of the backend service "razService" (reached as ServiceApi.razService). Each method is one call through {@link Rpc}.
 */
public class RazService {

    public void activate(String uid, String levelId, String levelName, Object currentTime, String code, eActionType action, String status, String message, String remark, ServiceCallback<? super ServiceResponse> callback) {
        // Each of the nine values is sent under its own parameter name. currentTime is typed
        // Object, so its form on the wire is whatever the caller passes.
        Rpc.call("razService", "activate", ServiceResponse.class, callback, "uid", uid, "levelId", levelId, "levelName", levelName, "currentTime", currentTime, "code", code, "action", action, "status", status, "message", message, "remark", remark);
    }

    public void getRazCodes(ServiceCallback<? super RazResponse> callback) {
        Rpc.call("razService", "getRazCodes", RazResponse.class, callback);
    }
}
