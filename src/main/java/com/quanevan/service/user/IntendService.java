/*
 * Runs, lists and abandons intends through the intend service; ids go out as a String array when
 * executing and as a List when giving up.
 */
package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.IntendLogResponse;

import java.util.List;

/**
 * Client of the backend service "intendService" (reached as ServiceApi.intendService). Each method is one call through {@link Rpc}.
 */
public class IntendService {

    /**
     * execType is sent under the key "arg0".
     */
    public void execIntends(String execType, String[] ids, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("intendService", "execIntends", ServiceResponse.class, callback, "arg0", execType, "ids", ids);
    }

    /**
     * Paged log query for one targetId: page is sent as "page" but pageSize as "arg2", so the two
     * paging keys are not named alike.
     */
    public void getIntendLogs(String targetId, int page, int pageSize, ServiceCallback<? super IntendLogResponse> callback) {
        Rpc.call("intendService", "getIntendLogs", IntendLogResponse.class, callback, "targetId", targetId, "page", page, "arg2", pageSize);
    }

    public void giveUpIntends(List<?> ids, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("intendService", "giveUpIntends", ServiceResponse.class, callback, "ids", ids);
    }
}
