package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.UrlEnterH5Reponse;

/**
 * Client of the backend service "urlApi" (reached as ServiceApi.UrlApi). Each method is one call through {@link Rpc}.
 */
public class UrlApi {

    public void getH5EntranceUrls(ServiceCallback<? super UrlEnterH5Reponse> callback) {
        Rpc.call("urlApi", "getH5EntranceUrls", UrlEnterH5Reponse.class, callback);
    }
}
