package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.CheckPayBranchInstResponse;

/**
 * Client of the backend service "branchService" (reached as ServiceApi.branchService). Each method is one call through {@link Rpc}.
 */
public class BranchService {

    public void checkPayBranchInst(Object id, ServiceCallback<? super CheckPayBranchInstResponse> callback) {
        Rpc.call("branchService", "checkPayBranchInst", CheckPayBranchInstResponse.class, callback, "id", id);
    }
}
