package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.media.model.CreateMediaResponse;

/**
 * Client of the backend service "collectService" (reached as ServiceApi.collectService). Each method is one call through {@link Rpc}.
 */
public class CollectService {

    public void addToCollect(String category, String arg1, ServiceCallback<? super CreateMediaResponse> callback) {
        Rpc.call("collectService", "addToCollect", CreateMediaResponse.class, callback, "category", category, "arg1", arg1);
    }

    public void collect(String bookId, String arg1, ServiceCallback<? super CreateMediaResponse> callback) {
        Rpc.call("collectService", "collect", CreateMediaResponse.class, callback, "bookId", bookId, "arg1", arg1);
    }
}
