/*
 * Calls three enshrineService methods, each keyed by a media id. Adding answers with a
 * CreateMediaResponse, reading with an Enshrine, and removing with a plain ServiceResponse. No
 * state is held, and each result comes back only through the callback.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.media.model.CreateMediaResponse;
import com.quanevan.service.social.model.literacy.Enshrine;

/**
 * Client of the backend service "enshrineService" (reached as ServiceApi.enshrineService). Each method is one call through {@link Rpc}.
 */
public class EnshrineService {

    /**
     * The second argument is sent under the key arg1, alongside mediaId.
     */
    public void addEnshrine(String mediaId, String arg1, ServiceCallback<? super CreateMediaResponse> callback) {
        Rpc.call("enshrineService", "addEnshrine", CreateMediaResponse.class, callback, "mediaId", mediaId, "arg1", arg1);
    }

    public void getEnshrine(String mediaId, ServiceCallback<? super Enshrine> callback) {
        Rpc.call("enshrineService", "getEnshrine", Enshrine.class, callback, "mediaId", mediaId);
    }

    public void removeEnshrine(String mediaId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("enshrineService", "removeEnshrine", ServiceResponse.class, callback, "mediaId", mediaId);
    }
}
