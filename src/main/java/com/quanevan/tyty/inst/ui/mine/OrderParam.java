package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.service.order.model.OrderDetailBaseResponse;
import com.quanevan.service.order.model.OrderDetailResponse;

import java.io.Serializable;

/**
 * What the order detail screen shows: the order with its items, and the base details of the
 * order.
 */
public class OrderParam implements Serializable {

    public final OrderDetailResponse detail;
    public final OrderDetailBaseResponse baseDetail;

    public OrderParam(OrderDetailResponse detail, OrderDetailBaseResponse baseDetail) {
        this.detail = detail;
        this.baseDetail = baseDetail;
    }
}
