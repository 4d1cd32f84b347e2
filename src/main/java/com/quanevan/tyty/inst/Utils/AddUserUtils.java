package com.quanevan.tyty.inst.Utils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.manage.validily.UserQueryCallback;

import solid.ren.skinlibrary.b.h;

/**
 * The first step of adding a user (to a class or to the institution): asks the phone number (or
 * user name) of the user, looks it up and hands the number and the user found under it to the
 * callback, which goes on with the add screen. isNewMember tells whether nobody was found under
 * the number (a new account is made), getIsAddTeacher whether a teacher is being added.
 */
public class AddUserUtils {

    /** Told the entered number and the user found under it (if any). */
    public interface AddUserCallback extends UserQueryCallback {
    }

    protected boolean isNewMember;
    protected boolean isAddTeacher;

    public boolean isNewMember() {
        return isNewMember;
    }

    public boolean getIsAddTeacher() {
        return isAddTeacher;
    }

    /** Adds a teacher (forTeacher) or a member. */
    public void addUser(boolean forTeacher, BaseActivity activity, AddUserCallback callback) {
        isAddTeacher = forTeacher;
        addUser(activity, callback);
    }

    public void addUser(BaseActivity activity, AddUserCallback callback) {
        InputDialog dialog = new InputDialog(activity, "", h.c(R.string.description_add_user_num_limit), phone -> queryUser(activity, phone, callback));
        dialog.setMinLength(6).setMaxLength(12).setHint(h.c(R.string.description_add_user_num_limit)).show();
    }

    protected void queryUser(BaseActivity activity, String phone, UserQueryCallback callback) {
        if (IntentExtras.checkPhone(activity, phone)) {
            ServiceApi.userService.getUserInfo(phone, (UserInfoResponse response, Exception e) -> {
                isNewMember = response == null || response.user == null;
                callback.callabck(phone, response, e);
            });
        }
    }
}
