/*
 * Three calls to the backend mallService, each forwarding its arguments to Rpc as name and value
 * pairs in parameter order, together with the response class for the callback.
 */
package com.quanevan.service.order;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.mall.model.MyProductResponse;
import com.quanevan.service.mall.model.UseDisguiseResponse;

/**
 * Client of the backend service "mallService" (reached as ServiceApi.mallService). Each method is one call through {@link Rpc}.
 */
public class MallService {

    /**
     * Takes productId as any Object and expects only a plain ServiceResponse.
     */
    public void dischargeDisguise(Object productId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("mallService", "dischargeDisguise", ServiceResponse.class, callback, "productId", productId);
    }

    /**
     * Paging uses offset and limit; arg1 travels under the literal key arg1 as given.
     */
    public void getMyProducts(String selectedStyle, String arg1, int offset, int limit, ServiceCallback<? super MyProductResponse> callback) {
        Rpc.call("mallService", "getMyProducts", MyProductResponse.class, callback, "selectedStyle", selectedStyle, "arg1", arg1, "offset", offset, "limit", limit);
    }

    public void useDisguise(Object productId, ServiceCallback<? super UseDisguiseResponse> callback) {
        Rpc.call("mallService", "useDisguise", UseDisguiseResponse.class, callback, "productId", productId);
    }
}
