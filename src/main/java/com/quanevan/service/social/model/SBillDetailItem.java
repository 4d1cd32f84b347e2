/*
 * Serializable holder for one bill line: an int status and, as strings, the start, end and pay
 * dates and the amount.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SBillDetailItem implements Serializable {
    public int status;
    public String start_date;
    public String end_date;
    public String money;
    public String pay_date;
}
