/*
 * Service reply carrying one SOrder, as returned by OrderService.getOrderDetail.
 */
package com.quanevan.service.order.model;

import com.quanevan.service.common.ServiceResponse;

public class OrderDetailResponse extends ServiceResponse {
    public SOrder order;
}
