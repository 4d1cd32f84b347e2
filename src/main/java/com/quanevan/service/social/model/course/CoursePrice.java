/*
 * Price entry with a period type, quantity, id, name and two BigDecimal amounts, totalPrice and
 * price, each read through a getter.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.order.model.ePeriodType;
import java.io.Serializable;
import java.math.BigDecimal;

public class CoursePrice implements Serializable {
    public ePeriodType priceType;
    public int quantity;
    public String id;
    public String priceName;
    public BigDecimal totalPrice;

    public ePeriodType getPriceType() {
        return priceType;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getId() {
        return id;
    }

    public String getPriceName() {
        return priceName;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    /**
     * No method here derives price, totalPrice or quantity from one another; each is written
     * directly through its public field.
     */
    public java.math.BigDecimal price;

    public java.math.BigDecimal getPrice() {
        return price;
    }
}
