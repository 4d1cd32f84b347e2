package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;

/**
 * Client of the backend service "accountApi" (reached as ServiceApi.accountApi). Each method is one call through {@link Rpc}.
 */
public class AccountApi {

    public void notifyUserAdded(Object phone, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("accountApi", "notifyUserAdded", ServiceResponse.class, callback, "phone", phone);
    }

    public void setRole(Object userId, String role, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("accountApi", "setRole", ServiceResponse.class, callback, "userId", userId, "role", role);
    }
}
