package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.model.SUserTimeArgu;

/**
 * Client of the backend service "timeApi" (reached as ServiceApi.timeApi). Each method is one call through {@link Rpc}.
 */
public class TimeApi {

    public void setValidity(SUserTimeArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("timeApi", "setValidity", ServiceResponse.class, callback, "argu", argu);
    }
}
