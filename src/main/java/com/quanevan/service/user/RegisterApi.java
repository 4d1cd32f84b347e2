/*
 * Registers an account with phone, password and chosen subjects, in two overloads that call the
 * same remote method with different key sets.
 */
package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.AutonomouslyRegisterResponse;

import java.util.List;

/**
 * Client of the backend service "registerApi" (reached as ServiceApi.RegisterApi). Each method is one call through {@link Rpc}.
 */
public class RegisterApi {

    public void autonomouslyRegister(String phone, String password, List<?> selectedSubjects, ServiceCallback<? super AutonomouslyRegisterResponse> callback) {
        Rpc.call("registerApi", "autonomouslyRegister", AutonomouslyRegisterResponse.class, callback, "phone", phone, "password", password, "selectedSubjects", selectedSubjects);
    }

    /**
     * Admin variant: adds adminId and sends the password and subjects under "pwd" and "subjects"
     * instead of "password" and "selectedSubjects"; the CharSequence parameters let editable text
     * be passed directly.
     */
    public void autonomouslyRegister(String adminId, CharSequence phone, CharSequence pwd, List<?> subjects, ServiceCallback<? super AutonomouslyRegisterResponse> callback) {
        Rpc.call("registerApi", "autonomouslyRegister", AutonomouslyRegisterResponse.class, callback, "adminId", adminId, "phone", phone, "pwd", pwd, "subjects", subjects);
    }
}
