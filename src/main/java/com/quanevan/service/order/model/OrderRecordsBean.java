package com.quanevan.service.order.model;

import java.util.List;

public class OrderRecordsBean {
    public List<String> buyGoodsSku;
    public List<String> transferInGoodsSku;
    public String orderNo;
    public int realPrice;
    public List<String> quitItemGoodsSku;
    public List<String> transferOutGoodsSku;
    public String performanceUserNickName;
    public Object orderStatus;
    public eOrderType orderType;
    public boolean hasProfit;
    public String handlingDate;
    public String dateCreated;
    public String userId;

    public static class OrderItemBean {
        public String goodsTitle;
        public String goodsPriceDesc;
        public int goodsTotalPrice;
        public int goodsNum;
        public String goodsUnitType;
    }
}
