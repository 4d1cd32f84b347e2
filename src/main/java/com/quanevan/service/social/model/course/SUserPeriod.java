/*
 * Serializable period balance with BigDecimal available, consuming and total amounts, plus both an
 * SUser and an int userId.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.user.model.SUser;
import java.io.Serializable;
import java.math.BigDecimal;

public class SUserPeriod implements Serializable {
    public BigDecimal available;
    public SUser user;
    public int userId;
    public BigDecimal consuming;
    public BigDecimal total;
}
