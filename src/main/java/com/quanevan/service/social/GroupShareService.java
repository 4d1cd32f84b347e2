/*
 * Sends share operations to the remote groupShareService. Each method turns its arguments into key
 * and value pairs for Rpc.call, and the result comes back only through the typed callback.
 */
package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.PapersResponse;

/**
 * Client of the backend service "groupShareService" (reached as ServiceApi.groupShareService). Each method is one call through {@link Rpc}.
 */
public class GroupShareService {

    public void deleteShare(String shareId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupShareService", "deleteShare", ServiceResponse.class, callback, "shareId", shareId);
    }

    public void getPapers(Object id, Object mediaType, int startPage, int pageSize, Object arg4, ServiceCallback<? super PapersResponse> callback) {
        // The six values go in this order, with startPage and pageSize boxed from int. The fifth
        // value is sent under the key arg4.
        Rpc.call("groupShareService", "getPapers", PapersResponse.class, callback, "id", id, "mediaType", mediaType, "startPage", startPage, "pageSize", pageSize, "arg4", arg4);
    }
}
