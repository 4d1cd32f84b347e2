package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.InstSubjectsInfoRes;

/**
 * Client of the backend service "subjectApi" (reached as ServiceApi.SubjectApi). Each method is one call through {@link Rpc}.
 */
public class SubjectApi {

    public void getInstSubjects(String userId, ServiceCallback<? super InstSubjectsInfoRes> callback) {
        Rpc.call("subjectApi", "getInstSubjects", InstSubjectsInfoRes.class, callback, "userId", userId);
    }
}
