package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.user.model.StudentSubjectResponse;

/**
 * Client of the backend service "userRoleApi" (reached as ServiceApi.userRoleApi). Each method is one call through {@link Rpc}.
 */
public class UserRoleApi {

    public void getSubjects(Object instId, Object username, ServiceCallback<? super StudentSubjectResponse> callback) {
        Rpc.call("userRoleApi", "getSubjects", StudentSubjectResponse.class, callback, "instId", instId, "username", username);
    }
}
