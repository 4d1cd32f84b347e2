package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.external.ExternalResponse;

/**
 * Client of the backend service "tokenApi" (reached as ServiceApi.tokenApi). Each method is one call through {@link Rpc}.
 */
public class TokenApi {

    public void fetchExternalToken(Object instId, Object userId, Object code, Object serverIdUser, ServiceCallback<? super ExternalResponse> callback) {
        Rpc.call("tokenApi", "fetchExternalToken", ExternalResponse.class, callback, "instId", instId, "userId", userId, "code", code, "serverIdUser", serverIdUser);
    }
}
