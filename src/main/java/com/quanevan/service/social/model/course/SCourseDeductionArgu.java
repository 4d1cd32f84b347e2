/*
 * Three BigDecimal amounts, exceedPeriod, consumePeriodPrice and availablePeriod, each read
 * through a getter; SCourseDeductionResponse carries one as course.
 */
package com.quanevan.service.social.model.course;

import java.io.Serializable;
import java.math.BigDecimal;

public class SCourseDeductionArgu implements Serializable {
    public BigDecimal exceedPeriod;
    public BigDecimal consumePeriodPrice;
    public BigDecimal availablePeriod;

    public BigDecimal getExceedPeriod() {
        return exceedPeriod;
    }

    public BigDecimal getConsumePeriodPrice() {
        return consumePeriodPrice;
    }

    public BigDecimal getAvailablePeriod() {
        return availablePeriod;
    }
}
