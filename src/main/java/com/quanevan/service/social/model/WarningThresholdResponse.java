/*
 * Response carrying three integer values: remaining days, a course period warning value and a
 * course day warning value.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class WarningThresholdResponse extends ServiceResponse implements Serializable {
    public int remainDays;
    public int coursePeriodWarnValue;
    public int courseDayWarnValue;
}
