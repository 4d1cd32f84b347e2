package com.quanevan.service.order.model;

public class SOrder {
    public SOrderInfo orderInfo;
    public eOrderSource orderSource;
}
