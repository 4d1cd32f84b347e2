package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.UserRecordResponse;

/**
 * Client of the backend service "userRecordService" (reached as ServiceApi.userRecordService). Each method is one call through {@link Rpc}.
 */
public class UserRecordService {

    public void getUserRecords(String paidBookTypeKey, ServiceCallback<? super UserRecordResponse> callback) {
        Rpc.call("userRecordService", "getUserRecords", UserRecordResponse.class, callback, "paidBookTypeKey", paidBookTypeKey);
    }
}
