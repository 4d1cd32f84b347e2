/*
 * Service reply whose only addition is a list of SUser records.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class FindUsersResponse extends ServiceResponse {
    public List<SUser> users;
}
