package com.quanevan.service.user;

import com.quanevan.service.apppages.model.ManagerModuleSubDataResponse;
import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;

/**
 * Client of the backend service "managerModuleApi" (reached as ServiceApi.ManagerModuleApi). Each method is one call through {@link Rpc}.
 */
public class ManagerModuleApi {

    public void getSubData(String templateId, String role, Object templateType, ServiceCallback<? super ManagerModuleSubDataResponse> callback) {
        Rpc.call("managerModuleApi", "getSubData", ManagerModuleSubDataResponse.class, callback, "templateId", templateId, "arg1", role, "templateType", templateType);
    }
}
