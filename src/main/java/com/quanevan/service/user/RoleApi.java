/*
 * Adds a user to an institution by phone, and sets or updates a user's role, each as one
 * named-value call to the role service.
 */
package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;

/**
 * Client of the backend service "roleApi" (reached as ServiceApi.roleApi). Each method is one call through {@link Rpc}.
 */
public class RoleApi {

    public void addToInst(Object phone, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("roleApi", "addToInst", ServiceResponse.class, callback, "phone", phone);
    }

    /**
     * setRole and updateRole send identical userId and role keys; only the remote method name
     * differs.
     */
    public void setRole(Object userId, String role, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("roleApi", "setRole", ServiceResponse.class, callback, "userId", userId, "role", role);
    }

    public void updateRole(Object userId, String role, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("roleApi", "updateRole", ServiceResponse.class, callback, "userId", userId, "role", role);
    }
}
