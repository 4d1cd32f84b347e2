package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.user.model.SchoolCountsResponse;

/**
 * Client of the backend service "schoolCountApi" (reached as ServiceApi.schoolCountApi). Each method is one call through {@link Rpc}.
 */
public class SchoolCountApi {

    public void getSchoolCounts(String instIds, ServiceCallback<? super SchoolCountsResponse> callback) {
        Rpc.call("schoolCountApi", "getSchoolCounts", SchoolCountsResponse.class, callback, "arg0", instIds);
    }
}
