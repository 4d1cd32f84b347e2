package com.quanevan.service.order.model;

public class OrderItemBean {
    public int goodsNum;
    public Object goodsSku;
    public String goodsPriceDesc;
    public int goodsTotalPrice;
    public int goodsGiftNum;
    public String goodsUnitType;
    public int discountNum;
    public String goodsTitle;
    public String goodsGiftUnitType;
    public String orderInfoType;
    public String totalPrice;
    public String discountType;
}
