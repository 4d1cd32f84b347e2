package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.SharesResponse;

/**
 * Client of the backend service "shareContentService" (reached as ServiceApi.shareContentService). Each method is one call through {@link Rpc}.
 */
public class ShareContentService {

    public void getShares(String sourceId, String arg1, int startPage, int pageSize, ServiceCallback<? super SharesResponse> callback) {
        Rpc.call("shareContentService", "getShares", SharesResponse.class, callback, "sourceId", sourceId, "arg1", arg1, "startPage", startPage, "pageSize", pageSize);
    }
}
