package com.quanevan.service.storage;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;

/**
 * Client of the backend service "storageApi" (reached as ServiceApi.storageApi). Each method is one call through {@link Rpc}.
 */
public class StorageApi {

    public void checkSpace(ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("storageApi", "checkSpace", ServiceResponse.class, callback);
    }
}
