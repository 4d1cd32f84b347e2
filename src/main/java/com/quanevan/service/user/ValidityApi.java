package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.model.SUserTimeArgu;

/**
 * Client of the backend service "validityApi" (reached as ServiceApi.validityApi). Each method is one call through {@link Rpc}.
 */
public class ValidityApi {

    public void setUserTime(SUserTimeArgu timeArgu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("validityApi", "setUserTime", ServiceResponse.class, callback, "timeArgu", timeArgu);
    }

    public void setValidity(SUserTimeArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("validityApi", "setValidity", ServiceResponse.class, callback, "argu", argu);
    }
}
