package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * The body of a user-info update: the user's new info under "userInfo".
 */
public class gson_UpdateUserInfoArgu implements Serializable {
    public UpdateUserInfoArgu userInfo;

    public gson_UpdateUserInfoArgu(UpdateUserInfoArgu userInfo) {
        this.userInfo = userInfo;
    }

    public static class UpdateUserInfoArgu implements Serializable {
        public String userId;
        public String email;
        public String gender;
        public String birthday;

        public UpdateUserInfoArgu(String userId) {
            this.userId = userId;
        }
    }
}
