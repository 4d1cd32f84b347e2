package com.quanevan.service.order.model;

public class SOrderArgu {
    public String userId;
    public eOrderSource orderSource;
    public eGeneralOperationType generalOperationType;
}
