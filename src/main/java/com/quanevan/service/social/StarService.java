package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.SetStarResponse;

/**
 * Client of the backend service "starService" (reached as ServiceApi.starService). Each method is one call through {@link Rpc}.
 */
public class StarService {

    public void setStar(Object scoreArgu, ServiceCallback<? super SetStarResponse> callback) {
        Rpc.call("starService", "setStar", SetStarResponse.class, callback, "scoreArgu", scoreArgu);
    }
}
