package com.quanevan.service.order.model;

public class SOrderInfo {
}
