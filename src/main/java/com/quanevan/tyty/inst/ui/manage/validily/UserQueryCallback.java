package com.quanevan.tyty.inst.ui.manage.validily;

import com.quanevan.service.social.model.UserInfoResponse;

/**
 * Told the result of looking a phone number up before a user is added: the number, the user
 * found under it (if any) and the error of the lookup.
 */
public interface UserQueryCallback {

    void callabck(String phone, UserInfoResponse response, Exception e);
}
