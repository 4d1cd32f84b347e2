package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.model.SUser;
import java.io.Serializable;

public class UserInfoResponse extends ServiceResponse implements Serializable {
    public SUser user;

    /**
     * The backend answers an unknown user with this code; callers treat it as a valid answer with no user.
     */
    public static final int CODE_NOT_FOUND = -1000;

    public boolean isNotFound() {
        return code == CODE_NOT_FOUND;
    }
}
