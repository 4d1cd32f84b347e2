package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.ScoreTipResponse;
import com.quanevan.service.social.model.eScoreTipType;

/**
 * Client of the backend service "tipApi" (reached as ServiceApi.tipApi). Each method is one call through {@link Rpc}.
 */
public class TipApi {

    public void delete(Object tipId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("tipApi", "delete", ServiceResponse.class, callback, "tipId", tipId);
    }

    public void list(int offset, int limit, eScoreTipType commentType, ServiceCallback<? super ScoreTipResponse> callback) {
        Rpc.call("tipApi", "list", ScoreTipResponse.class, callback, "offset", offset, "limit", limit, "commentType", commentType);
    }
}
