/*
 * Service reply listing OrderRecordsBean entries for the page-based getOrders.
 */
package com.quanevan.service.order.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class OrderRecordsResponse extends ServiceResponse {
    public List<OrderRecordsBean> orders;
}
