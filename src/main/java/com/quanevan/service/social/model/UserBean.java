package com.quanevan.service.social.model;

import android.text.TextUtils;
import java.io.Serializable;

public class UserBean implements Serializable {
    public String name;
    public String password;
    public String photoUrl;
    public boolean showName;
    public String nickname;

    /**
     * The empty entry of the account list (the "add account" cell).
     */
    public UserBean getEmptyBean() {
        UserBean bean = new UserBean();
        bean.name = "";
        return bean;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(name);
    }

    /** Whether this is the logged-in account (saved without the trial's "_sample" suffix, or with it). */
    public boolean isCurrentAccount(String username) {
        return !TextUtils.isEmpty(name) && (name.equals(username) || (name + com.quanevan.service.user.model.SUser.SAMPLE_SUFFIX).equals(username));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserBean)) {
            return false;
        }
        return TextUtils.equals(name, ((UserBean) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
