package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.IntendTracerResponse;

/**
 * Client of the backend service "tracerService" (reached as ServiceApi.tracerService). Each method is one call through {@link Rpc}.
 */
public class TracerService {

    public void getIntendTracers(ServiceCallback<? super IntendTracerResponse> callback) {
        Rpc.call("tracerService", "getIntendTracers", IntendTracerResponse.class, callback);
    }
}
