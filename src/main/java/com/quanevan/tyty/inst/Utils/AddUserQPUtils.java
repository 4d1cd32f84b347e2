package com.quanevan.tyty.inst.Utils;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.manage.helper.UserInfoViewHelper;
import com.quanevan.tyty.inst.ui.manage.validily.TimeInfo;
import com.quanevan.tyty.inst.ui.manage.validily.UserQueryCallback;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The portrait form's way of adding a user to the institution: the applicant (number, name), the
 * user found under his number (mUser, none for a new member), the role he gets, the validity he
 * is added with and the form (mViewHelper) that shows it all. The steps that talk to the server
 * are left to the subclass (AddToQPInst); here are the lookup, the role change and the common
 * state.
 */
public class AddUserQPUtils {

    /** Told the entered number and the user found under it (if any). */
    public interface AddUserCallback extends UserQueryCallback {
    }

    protected UserInfoViewHelper mViewHelper;
    protected SInstApplicant mApplicant;
    protected SUser mUser;
    protected eGroupRole mGroupRole = eGroupRole.groupMember;
    protected boolean mAddTeacher;
    protected boolean isNewMember;
    protected eValidityType mValidityType;
    protected String mEndDate;
    /** The institution sells memberships through the app: members get their validity from it. */
    protected boolean tytyPayment = AppContext.UserRole.institution != null && AppContext.UserRole.institution.isTytyPayment;

    public void setApplicantData(SInstApplicant applicant) {
        this.mApplicant = applicant;
    }

    public boolean isNewMember() {
        return isNewMember;
    }

    /** Asks the number of the user to add, looks it up and hands the result on. */
    public void addUser(BaseActivity activity, UserQueryCallback callback) {
        InputDialog dialog = new InputDialog(activity, "", h.c(R.string.description_add_user_num_limit), phone -> {
            if (IntentExtras.checkPhone(activity, phone)) {
                ServiceApi.userService.getUserInfo(phone, (UserInfoResponse response, Exception e) -> {
                    isNewMember = response == null || response.user == null;
                    callback.callabck(phone, response, e);
                });
            }
        });
        dialog.setMinLength(6).setMaxLength(12).setHint(h.c(R.string.description_add_user_num_limit)).show();
    }

    /** Adds the existing user found under the number; the callback gets the screen's result. */
    public void addExistUser(BaseActivity activity, String phone, ResultCallback<Intent> callback) {
    }

    public void addExistUserWithTime(BaseActivity activity, String phone, ResultCallback<Intent> callback) {
        addExistUser(activity, phone, callback);
    }

    /** Makes a new account for the number and adds it. */
    public void addNewUser(BaseActivity activity, String phone, String inputName, String nickname, ResultCallback<Intent> callback) {
    }

    public void addNewUserWithTime(BaseActivity activity, String phone, String inputName, String nickname, ResultCallback<Intent> callback) {
        addNewUser(activity, phone, inputName, nickname, callback);
    }

    /** Registers a new account with the given details and validity. */
    public void createUser(String fullName, String password, String phone, String nickName, TimeInfo timeInfo,
                           String birthday, int sex, String email, List<String> deptIds, ServiceCallback<AuthResponse> callback) {
    }

    public void onBackPressed() {
    }

    /** Gives the user the role; the callback hears whether it worked. */
    protected void updateRole(BaseActivity activity, SUser user, eGroupRole role, FinishCallback callback) {
        ServiceApi.roleApi.setRole(user.userId, role.toString(), (response, e) -> {
            boolean ok = ResponseChecker.check(activity, response, e, h.c(R.string.description_switch_role));
            if (callback != null) callback.onFinish(ok);
        });
    }

    /** The validity the user is added with: none chosen means no limit. */
    protected void changeViewWithDate() {
        if (mValidityType == null) {
            mValidityType = eValidityType.noLimit;
            mEndDate = null;
        }
    }
}
