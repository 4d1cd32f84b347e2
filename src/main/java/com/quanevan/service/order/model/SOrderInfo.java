package com.quanevan.service.order.model;

import java.io.Serializable;

public class SOrderInfo implements Serializable {
    public String transferInPrice;
}
