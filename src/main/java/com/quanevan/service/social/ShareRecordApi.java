package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;

/**
 * Client of the backend service "shareRecordApi" (reached as ServiceApi.shareRecordApi). Each method is one call through {@link Rpc}.
 */
public class ShareRecordApi {

    public void getRecord(String productId, ServiceCallback<? super ShareStudyClockRecordResponse> callback) {
        Rpc.call("shareRecordApi", "getRecord", ShareStudyClockRecordResponse.class, callback, "productId", productId);
    }
}
