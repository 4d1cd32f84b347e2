/*
 * Service reply whose only addition is a single SUser.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

public class GetUserResponse extends ServiceResponse {
    public SUser user;
}
