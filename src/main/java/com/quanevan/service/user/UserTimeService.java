package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.model.SUserTimeArgu;

/**
 * Client of the backend service "userTimeService" (reached as ServiceApi.userTimeService). Each method is one call through {@link Rpc}.
 */
public class UserTimeService {

    public void setUserTime(SUserTimeArgu sUserTimeArgu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("userTimeService", "setUserTime", ServiceResponse.class, callback, "sUserTimeArgu", sUserTimeArgu);
    }
}
