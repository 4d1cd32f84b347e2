/*
 * Argument of clearOwed and clearResidue: user, source, operation and two SOrderInfo lists, target
 * and source.
 */
package com.quanevan.service.order.model;

import java.io.Serializable;

public class SOrderArgu implements Serializable {
    public String userId;
    public eOrderSource orderSource;
    public eGeneralOperationType generalOperationType;
    public java.util.List<SOrderInfo> orderInfos;
    public java.util.List<SOrderInfo> sourceOrderInfos;
}
