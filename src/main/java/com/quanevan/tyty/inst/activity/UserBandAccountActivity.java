/*
 * A full-window form that binds a username and password to the signed-in user. initViews wires the
 * close and confirm buttons. submitBinding checks the three fields in order and stops at the first
 * failure. bindAccount sends a username registration request, saves the returned profile and
 * finishes with RESULT_OK. Closing returns RESULT_CANCELED, and a failed request leaves the form
 * open.
 */
package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.eRegisterType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.model.UserSession;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class UserBandAccountActivity extends BaseActivity {

    Activity activity;

    EditText usernameInput;
    EditText passwordInput;
    EditText confirmPasswordInput;

    LoadingDialog loadingDialog;

    UserSession userSession = AppContext.UserRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_band_account);
        activity = this;

        // Multiplying by 1 sizes the window to the full display width and height.
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 1);
        p.width = (int) (d.getWidth() * 1);
        getWindow().setAttributes(p);

        initViews();

    }

    private void initViews() {

        // LoadingDialog is built here with the activity stored just before, so onCreate must set
        // activity before calling initViews.
        loadingDialog = new LoadingDialog(activity);

        ImageView closeIcon = (ImageView) findViewById(R.id.user_band_account_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller sees RESULT_CANCELED when the form is closed without binding.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        usernameInput = (EditText) findViewById(R.id.user_band_account_username);
        usernameInput.setHint(h.c(R.string.description_qsrzh));

        passwordInput = (EditText) findViewById(R.id.user_band_account_pwd);
        passwordInput.setHint(h.c(R.string.description_qsrmm));

        confirmPasswordInput = (EditText) findViewById(R.id.user_band_account_repwd);
        confirmPasswordInput.setHint(h.c(R.string.description_qqrmm));

        Button confirmButton = (Button) findViewById(R.id.user_band_account_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitBinding();

            }
        });

    }

    private void submitBinding() {

        String username = usernameInput.getText().toString();
        String newPwd = passwordInput.getText().toString();
        String confirmPwd = confirmPasswordInput.getText().toString();
        // Each check moves focus to the failing field, shows an error there and returns. Example:
        // username "a" with an empty password stops at the password check, and the confirm field
        // is never checked.
        if (username.length() < 1){
            usernameInput.requestFocus();
            usernameInput.setError(h.c(R.string.description_bnwk));
            return;
        }
        if (newPwd.length() < 1){
            passwordInput.requestFocus();
            passwordInput.setError(h.c(R.string.description_qszmm));
            return;
        }

        // A password rejected by PasswordValidator stops here, so the confirm field is checked
        // only for passwords that pass it.
        if (PasswordValidator.isInvalid(newPwd)) {
            passwordInput.requestFocus();
            passwordInput.setError(h.c(R.string.message_tst_password_input_limit_new));
            return;
        }

        if (confirmPwd.length() < 1){
            confirmPasswordInput.requestFocus();
            confirmPasswordInput.setError(h.c(R.string.description_qqrmm));
            return;
        }

        // The comparison is exact and case-sensitive: "Abc123" and "abc123" fail.
        if (!newPwd.equals(confirmPwd)) {
            confirmPasswordInput.requestFocus();
            confirmPasswordInput.setError(h.c(R.string.description_mmbyz));
            return;
        }

        bindAccount(username, newPwd);

    }

    private void bindAccount(String username, String password) {
        loadingDialog.show();
        // Registers with the username type and an empty fourth argument. The result arrives in the
        // callback as an AuthResponse or an exception.
        ServiceApi.userService.register(eRegisterType.username, username, password, "", new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception e) {
                AuthResponse response = (AuthResponse) result;
                // The dialog is dismissed before the check, so it closes on failure as well as on
                // success.
                loadingDialog.dismiss();
                if (ResponseChecker.check(UserBandAccountActivity.this, response, e, h.c(R.string.message_tst_update_user_info), true)) {
                    // The profile is updated from the response and saved before RESULT_OK is set,
                    // so a caller acting on the result finds the saved profile.
                    AppContext.UserRole.profile.fromAuthResponse(response);
                    AppContext.UserRole.profile.save();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

}
