/*
 * A service response carrying the list of SServer entries for a user.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class UserServerResponse extends ServiceResponse {
    public List<SServer> servers;
}
