/*
 * Serializable per-user course tally. Period amounts are BigDecimal, durations are double, and
 * hasCall is a plain flag that defaults to false.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.user.model.SUser;
import java.io.Serializable;
import java.math.BigDecimal;

public class SUserCourse implements Serializable {
    public SUser user;
    public String attendance;
    public BigDecimal classPeriod;
    public BigDecimal consuming;
    public BigDecimal exceedPeriod;
    public double classDuration;
    public double exceedPeriodDuration;
    public boolean hasCall;
}
