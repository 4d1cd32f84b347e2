/*
 * Extends the common service response with two boolean flags, both false unless set.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class CheckPayBranchInstResponse extends ServiceResponse implements Serializable {
    public boolean payBranchInst;
    public boolean instUserPeriodNotZero;
}
