/*
 * One order record listed by OrderRecordsResponse, with goods lists for buying, transferring in,
 * quitting and transferring out, plus price, status and dates.
 */
package com.quanevan.service.order.model;

import java.io.Serializable;
import java.util.List;

public class OrderRecordsBean implements Serializable {
    /**
     * Inside this class OrderItemBean means the nested class below, which shadows the top-level
     * one of the same package.
     */
    public List<OrderItemBean> buyGoodsSku;
    public List<OrderItemBean> transferInGoodsSku;
    public String orderNo;
    public int realPrice;
    public List<OrderItemBean> quitItemGoodsSku;
    public List<OrderItemBean> transferOutGoodsSku;
    public String performanceUserNickName;
    public eOrderStatus orderStatus;
    public String orderType;
    public boolean hasProfit;
    public String handlingDate;
    public String dateCreated;
    public String userId;

    public static class OrderItemBean implements Serializable {
        public String goodsTitle;
        public String goodsPriceDesc;
        public int goodsTotalPrice;
        public int goodsNum;
        public String goodsUnitType;
    }
}
