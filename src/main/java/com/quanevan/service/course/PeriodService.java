/*
 * Lets a caller confirm or deduct a period by sending a UserPeriodArgu, and list periods for an
 * institution id; results come back only through the callback.
 */
package com.quanevan.service.course;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.UserPeriodArgu;
import com.quanevan.service.social.model.course.UserPeriodsResponse;

/**
 * Client of the backend service "periodService" (reached as ServiceApi.periodService). Each method is one call through {@link Rpc}.
 */
public class PeriodService {

    public void confirmPeriod(UserPeriodArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("periodService", "confirmPeriod", ServiceResponse.class, callback, "argu", argu);
    }

    /**
     * Shares confirmPeriod's argument type, response type and argu key, so the remote method name
     * alone decides which action the request asks for.
     */
    public void deductPeriod(UserPeriodArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("periodService", "deductPeriod", ServiceResponse.class, callback, "argu", argu);
    }

    public void getUserPeriods(Object instId, ServiceCallback<? super UserPeriodsResponse> callback) {
        Rpc.call("periodService", "getUserPeriods", UserPeriodsResponse.class, callback, "instId", instId);
    }
}
