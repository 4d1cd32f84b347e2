package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;

/**
 * Client of the backend service "api" (reached as ServiceApi.api). Each method is one call through {@link Rpc}.
 */
public class AvailabilityApi {

    public void checkAvailable(ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("api", "checkAvailable", ServiceResponse.class, callback);
    }
}
