/*
 * Wraps the backend orderService: each method forwards its arguments to Rpc under their parameter
 * names, in order, with the response class for the callback. Two overloads share the remote method
 * getOrders but send different argument sets and expect different responses. Two order status
 * enums are in play: most methods take the social model's eOrderStatus, while the page-based
 * getOrders takes the order model's one, written fully qualified to avoid the name clash.
 */
package com.quanevan.service.order;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.order.model.OrderDetailResponse;
import com.quanevan.service.order.model.OrderRecordsResponse;
import com.quanevan.service.order.model.OrderResponse;
import com.quanevan.service.order.model.SOrderArgu;
import com.quanevan.service.order.model.eOrderType;
import com.quanevan.service.social.model.InstOrderListResponse;
import com.quanevan.service.social.model.InstOrderResponse;
import com.quanevan.service.social.model.eOrderStatus;

/**
 * Client of the backend service "orderService" (reached as ServiceApi.orderService). Each method is one call through {@link Rpc}.
 */
public class OrderService {

    /**
     * Sends the whole SOrderArgu under the key orderArgu; clearResidue takes the same argument and
     * response type.
     */
    public void clearOwed(SOrderArgu orderArgu, ServiceCallback<? super OrderResponse> callback) {
        Rpc.call("orderService", "clearOwed", OrderResponse.class, callback, "orderArgu", orderArgu);
    }

    public void clearResidue(SOrderArgu orderArgu, ServiceCallback<? super OrderResponse> callback) {
        Rpc.call("orderService", "clearResidue", OrderResponse.class, callback, "orderArgu", orderArgu);
    }

    /**
     * arg1 and arg2 are sent under those literal keys, next to orderNo.
     */
    public void getOrderDetail(String orderNo, int arg1, int arg2, ServiceCallback<? super OrderDetailResponse> callback) {
        Rpc.call("orderService", "getOrderDetail", OrderDetailResponse.class, callback, "orderNo", orderNo, "arg1", arg1, "arg2", arg2);
    }

    public void getOrders(eOrderStatus orderStatusFilter, int pageOffset, int pageSize, ServiceCallback<? super InstOrderListResponse> callback) {
        Rpc.call("orderService", "getOrders", InstOrderListResponse.class, callback, "orderStatusFilter", orderStatusFilter, "pageOffset", pageOffset, "pageSize", pageSize);
    }

    /**
     * Page-numbered variant returning OrderRecordsResponse, unlike the offset-paged overload above
     * that returns InstOrderListResponse.
     */
    public void getOrders(int page, int pageSize, boolean arg2, String userFilter, eOrderType orderTypeFilter, com.quanevan.service.order.model.eOrderStatus orderStatusFilter, ServiceCallback<? super OrderRecordsResponse> callback) {
        Rpc.call("orderService", "getOrders", OrderRecordsResponse.class, callback, "page", page, "pageSize", pageSize, "arg2", arg2, "userFilter", userFilter, "orderTypeFilter", orderTypeFilter, "orderStatusFilter", orderStatusFilter);
    }

    /**
     * Same argument shape as the first getOrders, but a distinct remote method.
     */
    public void getPrivilegedOrders(eOrderStatus orderStatusFilter, int pageOffset, int pageSize, ServiceCallback<? super InstOrderListResponse> callback) {
        Rpc.call("orderService", "getPrivilegedOrders", InstOrderListResponse.class, callback, "orderStatusFilter", orderStatusFilter, "pageOffset", pageOffset, "pageSize", pageSize);
    }

    /**
     * orderId is any Object; arg2 is sent under the literal key arg2.
     */
    public void updateOrderStatus(Object orderId, eOrderStatus orderStatus, String arg2, ServiceCallback<? super InstOrderResponse> callback) {
        Rpc.call("orderService", "updateOrderStatus", InstOrderResponse.class, callback, "orderId", orderId, "orderStatus", orderStatus, "arg2", arg2);
    }
}
