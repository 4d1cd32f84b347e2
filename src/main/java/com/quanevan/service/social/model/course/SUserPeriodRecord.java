/*
 * Serializable record of one period change: a BigDecimal amount, its eDataOper kind, a message,
 * ids and date strings.
 */
package com.quanevan.service.social.model.course;

import java.io.Serializable;
import java.math.BigDecimal;

public class SUserPeriodRecord implements Serializable {
    public BigDecimal classPeriod;
    public eDataOper dataOper;
    public String message;
    public String id;
    public String groupId;
    public String dateModified;
    public String dateCreated;
}
