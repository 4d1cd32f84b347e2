package com.quanevan.service.order.model;

import java.io.Serializable;

public class SOrderArgu implements Serializable {
    public String userId;
    public eOrderSource orderSource;
    public eGeneralOperationType generalOperationType;
}
