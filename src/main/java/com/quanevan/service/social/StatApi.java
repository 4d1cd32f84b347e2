package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.StudyClockRecordResponse;

/**
 * Client of the backend service "statApi" (reached as ServiceApi.statApi). Each method is one call through {@link Rpc}.
 */
public class StatApi {

    public void getAchievement(Object userId, ServiceCallback<? super GetAchievementResponse> callback) {
        Rpc.call("statApi", "getAchievement", GetAchievementResponse.class, callback, "userId", userId);
    }

    public void getStudyClock(Object userId, String year, String month, ServiceCallback<? super StudyClockRecordResponse> callback) {
        Rpc.call("statApi", "getStudyClock", StudyClockRecordResponse.class, callback, "userId", userId, "year", year, "month", month);
    }
}
