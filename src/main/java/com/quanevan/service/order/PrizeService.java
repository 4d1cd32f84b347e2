/*
 * Three calls to the backend prizeService, each passing its arguments to Rpc as name and value
 * pairs under the parameter names.
 */
package com.quanevan.service.order;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.InstOrderListResponse;
import com.quanevan.service.social.model.StudentPointsResponse;
import com.quanevan.service.social.model.eOrderStatus;

/**
 * Client of the backend service "prizeService" (reached as ServiceApi.prizeService). Each method is one call through {@link Rpc}.
 */
public class PrizeService {

    public void cancelOrder(Object orderId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("prizeService", "cancelOrder", ServiceResponse.class, callback, "orderId", orderId);
    }

    /**
     * Paged by start and count and filtered by the social model's eOrderStatus, returning the same
     * InstOrderListResponse as OrderService's offset-paged order lists.
     */
    public void getInstOrders(eOrderStatus selectedStatus, int start, int count, ServiceCallback<? super InstOrderListResponse> callback) {
        Rpc.call("prizeService", "getInstOrders", InstOrderListResponse.class, callback, "selectedStatus", selectedStatus, "start", start, "count", count);
    }

    /**
     * Same start and count paging, keyed by a requestKey string.
     */
    public void getStudentPoints(String requestKey, int start, int count, ServiceCallback<? super StudentPointsResponse> callback) {
        Rpc.call("prizeService", "getStudentPoints", StudentPointsResponse.class, callback, "requestKey", requestKey, "start", start, "count", count);
    }
}
