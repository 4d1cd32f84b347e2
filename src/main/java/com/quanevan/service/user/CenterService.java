/*
 * Calls the center service to log in by SMS, to find which servers a phone number has, and to send
 * SMS codes; login answers with AuthResponse and the server lookup with UserServerResponse.
 */
package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.UserServerResponse;

/**
 * Client of the backend service "centerApi" (reached as ServiceApi.CenterApi). Each method is one call through {@link Rpc}.
 */
public class CenterService {

    /**
     * SMS purposes known to this client; only login is defined, unlike the four values of
     * UserService.eSMSType.
     */
    public enum eSMSType {
        login
    }

    public void loginBySms(Object instance, String phoneNumber, String password, ServiceCallback<? super AuthResponse> callback) {
        Rpc.call("centerApi", "loginBySms", AuthResponse.class, callback, "instance", instance, "phoneNumber", phoneNumber, "password", password);
    }

    public void queryUserServers(String phone, ServiceCallback<? super UserServerResponse> callback) {
        Rpc.call("centerApi", "queryUserServers", UserServerResponse.class, callback, "phone", phone);
    }

    /**
     * arg1 and arg3 are sent under those literal key names, and smsType is an Object, so a value
     * from either eSMSType is accepted.
     */
    public void sendSmsCode(String phoneNumber, Object arg1, Object smsType, String arg3, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("centerApi", "sendSmsCode", ServiceResponse.class, callback, "phoneNumber", phoneNumber, "arg1", arg1, "smsType", smsType, "arg3", arg3);
    }
}
