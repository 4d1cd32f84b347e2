package com.quanevan.tyty.common.model.im;

/**
 * The IM account of the logged-in user (its user name on the chat service); no chat service is
 * connected on this build, so it only keeps the account.
 */
public class HxHelper {
    private String userName;

    public void login(String userName) {
        this.userName = userName;
    }

    public void logout() {
        userName = null;
    }

    public boolean isLoggedIn() {
        return userName != null;
    }

    public String getUserName() {
        return userName;
    }
}
