package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.ShortUrlResponse;

/**
 * Client of the backend service "shortUrlApi" (reached as ServiceApi.shortUrlApi). Each method is one call through {@link Rpc}.
 */
public class ShortUrlApi {

    public void getShortUrl(Object shareUrl, ServiceCallback<? super ShortUrlResponse> callback) {
        Rpc.call("shortUrlApi", "getShortUrl", ShortUrlResponse.class, callback, "shareUrl", shareUrl);
    }
}
