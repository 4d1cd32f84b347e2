/*
 * Authentication reply holding the user, their subjects, a token, a server and an offline flag
 * exposed by isOfflineMode.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class AuthResponse extends ServiceResponse {
    public boolean offlineMode;
    public SUser user;
    public List<SSubject> courses;
    public String token;
    public SServer server;

    public boolean isOfflineMode() {
        return offlineMode;
    }
}
