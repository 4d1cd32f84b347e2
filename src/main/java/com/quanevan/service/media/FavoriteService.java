package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;

/**
 * Client of the backend service "favoriteService" (reached as ServiceApi.favoriteService). Each method is one call through {@link Rpc}.
 */
public class FavoriteService {

    public void remove(String bookId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("favoriteService", "remove", ServiceResponse.class, callback, "bookId", bookId);
    }
}
