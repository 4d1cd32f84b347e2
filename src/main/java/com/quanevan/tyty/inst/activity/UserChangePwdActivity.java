/*
 * Changes or resets the user's password on one screen, in a mode chosen by the "isNoteVerifition"
 * boolean extra. In the default mode the user enters the old, new and confirm passwords and
 * changePassword is called. In the SMS mode the old-password row is hidden and resetPassword is
 * called with the phone and smsCode extras. Both paths validate locally, show a loading dialog
 * during the request, and on success store the new password through accountManager, notify
 * profileChange, set RESULT_OK and finish.
 */
package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.UserChangePwdPortActivity;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.h;

public class UserChangePwdActivity extends BaseActivity {// 修改密码/ 忘记密码

    EditText oldPwdInput;
    EditText newPwdInput;
    EditText confirmPwdInput;
    LoadingDialog loadingDialog;//加载框
    Activity hostActivity;
    private TextView titleView;

    /**
     * Assigned from getBooleanExtra, default false, in onCreate before initViews unboxes it;
     * reading it before that assignment would throw a NullPointerException.
     */
    private Boolean isNoteVerification;//标记是手机验证还是是输入原始密码
    /**
     * phone and smsCode are read only in reset mode and passed to resetPassword unchanged; they
     * are null if the extras are absent.
     */
    private String phone;
    private String smsCode;

    private AutoLinearLayout oldPwdLayout;

    /**
     * VersionSelector picks between this class and UserChangePwdPortActivity. The callback
     * receives the result this activity sets, which is RESULT_OK on close and on success alike.
     */
    public static void start(BaseActivity context, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(context, VersionSelector.chooseClassWhenL(UserChangePwdActivity.class, UserChangePwdPortActivity.class));
        context.startForResult(intent, callback);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(VersionSelector.chooseIntWhenL(R.layout.activity_user_change_pwd, R.layout.activity_user_change_pwd_port));
        hostActivity = this;
        // A missing extra means old-password mode, so reset callers have to set this exact key
        // along with phone and smsCode.
        isNoteVerification = getIntent().getBooleanExtra("isNoteVerifition", false);
        phone = this.getIntent().getStringExtra("phone");
        smsCode = this.getIntent().getStringExtra("smsCode");
        initViews();

        ViewUtils.setupWindow(this);
    }


    // initialization ---------------------------------------------


    private void initViews() {
        // One dialog is created per activity and reused: each request shows it, and each callback
        // dismisses it before checking the result.
        loadingDialog = new LoadingDialog(hostActivity);
        ((ImageView) findViewById(R.id.user_change_pwd_close)).setOnClickListener(view -> onCloseClick(view));
        titleView = (TextView) findView(R.id.changeTitle);
        titleView.setText(h.c(R.string.title_xgmm));

        oldPwdInput = (EditText) findViewById(R.id.user_change_pwd_oldpwd);
        newPwdInput = (EditText) findViewById(R.id.user_change_pwd_newpwd);
        confirmPwdInput = (EditText) findViewById(R.id.user_confirm_newpwd);

        ColorFiltButton btn = (ColorFiltButton) findViewById(R.id.user_change_pwd_confirm);
        oldPwdLayout = (AutoLinearLayout) findViewById(R.id.oldpwd_layout);
        // The confirm button's handler is chosen once here, so the mode cannot change for this
        // activity instance.
        if (!isNoteVerification) {
            oldPwdInput.setHint(h.c(R.string.description_qsrymm));
            newPwdInput.setHint(h.c(R.string.description_qsrxmm));
            confirmPwdInput.setHint(h.c(R.string.description_qqrxmm));
            btn.setText(h.c(R.string.button_q_ding));
            btn.setOnClickListener(view -> onSubmitOldPwdClick(view));
        } else {
            oldPwdLayout.setVisibility(View.GONE);
            newPwdInput.setHint(h.c(R.string.description_qsrxmm));
            confirmPwdInput.setHint(h.c(R.string.description_qqrxmm));
            btn.setText(h.c(R.string.button_q_ding));
            btn.setOnClickListener(view -> onSubmitNewPwdClick(view));
        }
    }

    // eventHandler -----------------------------------------------

    private void onCloseClick(View view) {
        // Closing also reports RESULT_OK, so the caller cannot tell a cancel from a successful
        // change by the result code alone.
        setResult(RESULT_OK);
        finish();
    }

    private void onSubmitOldPwdClick(View view) {
        submitChangePassword();
    }

    private void onSubmitNewPwdClick(View view) {
        submitResetPassword();
    }


    // internal ---------------------------------------------------

    private void submitChangePassword() {
        // get values
        String oldpwd, newpwd, newpwd1;
        // Checks run in a fixed order: empty old, empty new, empty confirm, the rule for new, the
        // rule for confirm, then a mismatch. The first failure focuses its field and stops. For
        // example, old "a", new "" and confirm "x" flag only the new field. length() < 1 catches
        // only the empty string, so whitespace passes this step.
        oldpwd = oldPwdInput.getText().toString();
        newpwd = newPwdInput.getText().toString();
        newpwd1 = confirmPwdInput.getText().toString();


        // validate values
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
        if (!PasswordValidator.isValidPassword(newpwd)) {//新密碼限制
            newPwdInput.requestFocus();
            newPwdInput.setError(h.c(R.string.message_tst_password_input_limit_new));
            return;
        }
        if (!PasswordValidator.isValidPassword(newpwd1)) {//重新確認新密碼限制
            confirmPwdInput.requestFocus();
            confirmPwdInput.setError(h.c(R.string.message_tst_password_input_limit_new));
            return;
        }
        // equals compares the exact strings, case and spaces included; a mismatch is shown as a
        // toast rather than a field error.
        if (!newpwd.equals(newpwd1)) {//两次密码不一致
            ToastUtils.makeText(hostActivity, h.c(R.string.message_tst_password_different_twice), Toast.LENGTH_SHORT).show();
            return;
        }

        // change password
        requestChangePassword(oldpwd, newpwd, newpwd1);
    }

    /**
     * newpwd is final because the anonymous callback reads it after success; the confirmation
     * newpwd1 is sent to the server as well.
     */
    private void requestChangePassword(String oldpwd, final String newpwd, String newpwd1) {
        loadingDialog.show();

        ServiceApi.userService.changePassword(oldpwd, newpwd, newpwd1, new ServiceCallback() {
            @Override
            public void onFinish(Object data, Exception exception) {
                handleResponse((ServiceResponse) data, exception);
            }

            public void handleResponse(ServiceResponse response, Exception e) {
                // The dialog is dismissed before the result is checked, so it closes on failure as
                // well as on success.
                loadingDialog.dismiss();
                if (ResponseChecker.checkResult(UserChangePwdActivity.this, response, e,
                        h.c(R.string.description_czmm), true)) {


                    // 密码更新到数据库
                    AppContext.accountManager.updateUser(AppContext.UserRole.profile.username, newpwd, "");
                    // Only after a passing check are the listeners notified and the screen
                    // finished; on failure the screen stays open with its inputs, so the user can
                    // retry.
                    AppContext.AppModules.reddot.profileChange.notifyChanged();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

    }

    /**
     * This is the same sequence as submitChangePassword without the old-password step; the server
     * call uses the phone and smsCode from the Intent instead.
     */
    private void submitResetPassword() {
        // get values
        String newpwd, newpwd1;
        newpwd = newPwdInput.getText().toString();
        newpwd1 = confirmPwdInput.getText().toString();

        // validate values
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

        if (!PasswordValidator.isValidPassword(newpwd)) {//新密碼限制
            newPwdInput.requestFocus();
            newPwdInput.setError(h.c(R.string.message_tst_password_input_limit_new));
            return;
        }

        if (!PasswordValidator.isValidPassword(newpwd1)) {//重新確認新密碼限制
            confirmPwdInput.requestFocus();
            confirmPwdInput.setError(h.c(R.string.message_tst_password_input_limit_new));
            return;
        }

        if (!newpwd.equals(newpwd1)) {//两次密码不一致
            ToastUtils.makeText(hostActivity, h.c(R.string.message_tst_password_different_twice), Toast.LENGTH_SHORT).show();
            return;
        }

        // reset password
        requestResetPassword(phone, smsCode, newpwd);
    }

    private void requestResetPassword(String phone, String smsCode, final String newpwd) {
        loadingDialog.show();
        // The lambda forwards newpwd so onResetResult can store it locally once the server accepts
        // the reset.
        ServiceApi.userService.resetPassword(phone, smsCode, newpwd, (response, e) -> this.onResetResult(newpwd, response, e));
    }

    /**
     * Success handling matches requestChangePassword: the new password is stored under the current
     * profile's username, profileChange is notified, then RESULT_OK and finish. On failure the
     * dialog closes and the screen stays.
     */
    private void onResetResult(String newpwd, ServiceResponse response, Exception e) {
        loadingDialog.dismiss();
        if (ResponseChecker.checkResult(UserChangePwdActivity.this, response, e,
                h.c(R.string.description_czmm), true)) {
            // 密码更新到数据库
            AppContext.accountManager.updateUser(AppContext.UserRole.profile.username, newpwd, "");
            AppContext.AppModules.reddot.profileChange.notifyChanged();

            setResult(RESULT_OK);
            finish();

        }
    }


}
