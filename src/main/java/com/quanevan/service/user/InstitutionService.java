package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.user.model.GetInstitutionResponse;
import com.quanevan.service.user.model.InstitutionResponse;

/**
 * Client of the backend service "institutionService" (reached as ServiceApi.institutionService). Each method is one call through {@link Rpc}.
 */
public class InstitutionService {

    public void getInstitution(Object instId, ServiceCallback<? super GetInstitutionResponse> callback) {
        Rpc.call("institutionService", "getInstitution", GetInstitutionResponse.class, callback, "instId", instId);
    }

    public void joinByCode(String code, ServiceCallback<? super InstitutionResponse> callback) {
        Rpc.call("institutionService", "joinByCode", InstitutionResponse.class, callback, "code", code);
    }
}
