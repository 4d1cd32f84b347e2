/*
 * Priced goods line of an order; goodsSku nests another OrderItemBean, and this type differs from
 * OrderRecordsBean's nested one.
 */
package com.quanevan.service.order.model;

import java.io.Serializable;

public class OrderItemBean implements Serializable {
    public int goodsNum;
    public OrderItemBean goodsSku;
    public String goodsPriceDesc;
    public int goodsTotalPrice;
    public int goodsGiftNum;
    public String goodsUnitType;
    public String discountNum;
    public String goodsTitle;
    public String goodsGiftUnitType;
    public eOrderInfoType orderInfoType;
    public String totalPrice;
    public String discountType;
}
