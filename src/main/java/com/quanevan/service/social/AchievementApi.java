package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.AchvStatsResponse;
import com.quanevan.service.social.model.GetAchievementResponse;

/**
 * Client of the backend service "achievementApi" (reached as ServiceApi.achievementApi). Each method is one call through {@link Rpc}.
 */
public class AchievementApi {

    public void getAchievement(String userId, ServiceCallback<? super GetAchievementResponse> callback) {
        Rpc.call("achievementApi", "getAchievement", GetAchievementResponse.class, callback, "userId", userId);
    }

    public void getAchvStats(Object userId, ServiceCallback<? super AchvStatsResponse> callback) {
        Rpc.call("achievementApi", "getAchvStats", AchvStatsResponse.class, callback, "userId", userId);
    }
}
