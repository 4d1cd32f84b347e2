package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.media.model.ScoresResponse;

/**
 * Client of the backend service "scoreService" (reached as ServiceApi.scoreService). Each method is one call through {@link Rpc}.
 */
public class ScoreService {

    public void getScores(Object mediaId, ServiceCallback<? super ScoresResponse> callback) {
        Rpc.call("scoreService", "getScores", ScoresResponse.class, callback, "mediaId", mediaId);
    }
}
