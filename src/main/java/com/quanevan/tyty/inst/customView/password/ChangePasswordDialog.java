/*
 * onCreate inflates one of two layouts chosen by VersionSelector, finds the three inputs and wires
 * the close and confirm buttons. submit runs its checks in a fixed order and stops at the first
 * failure, which focuses that field and sets an error on it. Only when every check passes does it
 * call userService.changePassword behind a loading dialog. The overridden setCancelable mirrors
 * its flag into a field so the close button can honour it.
 */
package com.quanevan.tyty.inst.customView.password;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Asks the user for a new password when his profile says it must change (the main screen shows it
 * at start). Same form and checks as the change-password screen: the old password, the new one
 * twice, each valid for PasswordValidator and both the same. On success the stored account gets
 * the new password and the dialog closes. The close button works only when the dialog is
 * cancelable.
 */
public class ChangePasswordDialog extends Dialog {

    private final BaseActivity activity;
    /**
     * Holds the last value given to setCancelable; it starts true.
     */
    private boolean cancelable = true;
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;

    public ChangePasswordDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Recorded after super, so the dialog and the close button agree.
        cancelable = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain every id looked up below.
        setContentView(VersionSelector.chooseIntWhenL(R.layout.activity_user_change_pwd, R.layout.activity_user_change_pwd_port));
        // Touches outside never close the dialog, even when it is cancelable.
        setCanceledOnTouchOutside(false);
        oldPwdInput = findViewById(R.id.user_change_pwd_oldpwd);
        newPwdInput = findViewById(R.id.user_change_pwd_newpwd);
        confirmPwdInput = findViewById(R.id.user_confirm_newpwd);
        findViewById(R.id.user_change_pwd_close).setOnClickListener(v -> {
            if (cancelable) dismiss();
        });
        findViewById(R.id.user_change_pwd_confirm).setOnClickListener(v -> submit());
    }

    private void submit() {
        String oldpwd = oldPwdInput.getText().toString();
        String newpwd = newPwdInput.getText().toString();
        String newpwd1 = confirmPwdInput.getText().toString();
        // Checks run top to bottom: empty fields first, then each new password against
        // PasswordValidator, then equality. Length < 1 means only an empty field fails here;
        // spaces count as input since nothing is trimmed.
        if (oldpwd.length() < 1) {
            oldPwdInput.requestFocus();
            oldPwdInput.setError(h.c(R.string.description_qsrymm));
            return;
        }
        if (newpwd.length() < 1) {
            newPwdInput.requestFocus();
            newPwdInput.setError(h.c(R.string.description__qszxmm));
            return;
        }
        if (newpwd1.length() < 1) {
            confirmPwdInput.requestFocus();
            confirmPwdInput.setError(h.c(R.string.description_qqrxmm));
            return;
        }
        if (!PasswordValidator.isValidPassword(newpwd)) {
            newPwdInput.requestFocus();
            newPwdInput.setError(h.c(R.string.message_tst_password_input_limit_new));
            return;
        }
        if (!PasswordValidator.isValidPassword(newpwd1)) {
            confirmPwdInput.requestFocus();
            confirmPwdInput.setError(h.c(R.string.message_tst_password_input_limit_new));
            return;
        }
        // Two valid but different passwords give a toast and no field error.
        if (!newpwd.equals(newpwd1)) {
            ToastUtils.show(activity, h.c(R.string.message_tst_password_different_twice));
            return;
        }
        // The loading dialog stays up until the callback, which closes it first whatever the
        // outcome.
        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        ServiceApi.userService.changePassword(oldpwd, newpwd, newpwd1, (response, e) -> {
            loading.dismiss();
            // Only when checkResult accepts the response are the stored account and the profile
            // updated; otherwise the dialog stays open so the user can retry.
            if (ResponseChecker.checkResult(activity, response, e, h.c(R.string.description_czmm), true)) {
                // Stores the new password under the current profile's username.
                AppContext.accountManager.updateUser(AppContext.UserRole.profile.username, newpwd, "");
                AppContext.AppModules.reddot.profileChange.notifyChanged();
                // The dialog closes only after a successful change.
                dismiss();
            }
        });
    }
}
