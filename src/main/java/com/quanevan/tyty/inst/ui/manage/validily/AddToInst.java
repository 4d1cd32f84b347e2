package com.quanevan.tyty.inst.ui.manage.validily;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserUtils;
import com.quanevan.tyty.inst.ui.manage.eManageType;

import solid.ren.skinlibrary.b.h;

/**
 * Adds a user to the institution from a user-management list: asks the phone number (or user
 * name) of the new user, looks it up and hands the result to the caller, which goes on with the
 * add screen. manageType tells whether employees or members are added.
 */
public class AddToInst extends AddUserUtils {

    private final eManageType manageType;

    public AddToInst(eManageType manageType) {
        this.manageType = manageType;
    }


    @Override
    public void addUser(BaseActivity activity, AddUserUtils.AddUserCallback callback) {
        InputDialog dialog = new InputDialog(activity, "", h.c(R.string.description_add_user_num_limit), phone -> checkAndQuery(activity, callback, phone));
        dialog.setMinLength(6).setMaxLength(12).setHint(h.c(R.string.description_add_user_num_limit)).show();
    }

    private void checkAndQuery(BaseActivity activity, AddUserUtils.AddUserCallback callback, String phone) {
        if (IntentExtras.checkPhone(activity, phone)) {
            ServiceApi.userService.getUserInfo(phone, (resp, exception) -> callback.callabck(phone, resp, exception));
        }
    }
}
