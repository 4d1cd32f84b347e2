package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.course.GrowthDiaryResponse;

/**
 * Client of the backend service "growthDiaryService" (reached as ServiceApi.growthDiaryService). Each method is one call through {@link Rpc}.
 */
public class GrowthDiaryService {

    public void getGrowthDiaries(int from, int size, ServiceCallback<? super GrowthDiaryResponse> callback) {
        Rpc.call("growthDiaryService", "getGrowthDiaries", GrowthDiaryResponse.class, callback, "from", from, "arg1", size);
    }
}
