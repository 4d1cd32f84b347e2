package com.quanevan.service.order;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.BillResponse;

/**
 * Client of the backend service "billApi" (reached as ServiceApi.BillApi). Each method is one call through {@link Rpc}.
 */
public class BillApi {

    public void getBills(Object id, ServiceCallback<? super BillResponse> callback) {
        Rpc.call("billApi", "getBills", BillResponse.class, callback, "id", id);
    }
}
