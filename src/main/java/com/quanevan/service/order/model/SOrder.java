/*
 * An order as one SOrderInfo plus its eOrderSource.
 */
package com.quanevan.service.order.model;

import java.io.Serializable;

public class SOrder implements Serializable {
    public SOrderInfo orderInfo;
    public eOrderSource orderSource;
}
