package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.user.model.AuthResponse;

/**
 * Client of the backend service "authApi" (reached as ServiceApi.AuthApi). Each method is one call through {@link Rpc}.
 */
public class AuthApi {

    public void login(Object clientInfo, String userLoginName, String password, Object server, ServiceCallback<? super AuthResponse> callback) {
        Rpc.call("authApi", "login", AuthResponse.class, callback, "clientInfo", clientInfo, "userLoginName", userLoginName, "password", password, "server", server);
    }

    public void loginWithIdentity(String identity, ServiceCallback<? super AuthResponse> callback) {
        Rpc.call("authApi", "loginWithIdentity", AuthResponse.class, callback, "identity", identity);
    }
}
