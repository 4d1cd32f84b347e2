/*
 * Service reply with one flag, hasCanRegister, beyond the ServiceResponse base.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

public class RegisterCheckInfoRes extends ServiceResponse {
    public boolean hasCanRegister;
}
