package com.quanevan.service.order.model;

import java.io.Serializable;

/**
 * One course item of an order: what was bought (periods of a type), what came as a gift, and the
 * price paid.
 */
public class SOrderInfo implements Serializable {
    public String courseId;
    public ePeriodType periodType;
    public double period;
    public ePeriodType giftPeriodType;
    public double giftPeriod;
    public double payPrice;
    public String transferInPrice;
    public eOrderSourceType sourceType;
    public boolean switchOff;
}
