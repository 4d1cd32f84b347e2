/*
 * A service response listing users, each with their class periods as SUserClassPeriod.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class UsersPeriodResponse extends ServiceResponse {
    public List<SUserClassPeriod> userClassPeriods;
}
