package com.quanevan.service.order.model;

/**
 * Whether an order line is a first purchase or a renewal.
 */
public enum eOrderInfoType {
    firstBuy,
    renewal
}
