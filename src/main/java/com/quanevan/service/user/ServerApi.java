package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.user.model.UserServerResponse;

/**
 * Client of the backend service "serverApi" (reached as ServiceApi.serverApi). Each method is one call through {@link Rpc}.
 */
public class ServerApi {

    public void fetchServers(String account, ServiceCallback<? super UserServerResponse> callback) {
        Rpc.call("serverApi", "fetchServers", UserServerResponse.class, callback, "account", account);
    }

    public void getUserServers(String phone, ServiceCallback<? super UserServerResponse> callback) {
        Rpc.call("serverApi", "getUserServers", UserServerResponse.class, callback, "phone", phone);
    }
}
