/*
 * Wraps levelTestService: checking the test date, posting and confirming a level test for a user,
 * and paging through that user's grades. Each method is a single Rpc.call. Nothing in the class
 * ties the calls into a sequence, so any order the backend needs must be kept by the callers.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.CheckTestDateResponse;
import com.quanevan.service.social.model.LevelTestGradeListResponse;
import com.quanevan.service.social.model.PostLevelTestResponse;

/**
 * Client of the backend service "levelTestService" (reached as ServiceApi.levelTestService). Each method is one call through {@link Rpc}.
 */
public class LevelTestService {

    public void checkTestDate(ServiceCallback<? super CheckTestDateResponse> callback) {
        // No key and value pairs are passed, so the request carries only the service and method
        // names.
        Rpc.call("levelTestService", "checkTestDate", CheckTestDateResponse.class, callback);
    }

    public void confirmPostLevelTest(String userId, ServiceCallback<? super ServiceResponse> callback) {
        // Sends userId only, the same single key as postLevelTest.
        Rpc.call("levelTestService", "confirmPostLevelTest", ServiceResponse.class, callback, "userId", userId);
    }

    public void getLevelTestGrades(String userId, int skip, int limit, ServiceCallback<? super LevelTestGradeListResponse> callback) {
        // The paging values go out under the keys skip and limit, after userId.
        Rpc.call("levelTestService", "getLevelTestGrades", LevelTestGradeListResponse.class, callback, "userId", userId, "skip", skip, "limit", limit);
    }

    public void postLevelTest(String userId, ServiceCallback<? super PostLevelTestResponse> callback) {
        Rpc.call("levelTestService", "postLevelTest", PostLevelTestResponse.class, callback, "userId", userId);
    }
}
