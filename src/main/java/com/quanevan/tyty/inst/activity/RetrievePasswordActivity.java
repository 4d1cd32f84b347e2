/*
 * Resets a forgotten password on one screen in two steps, then logs the user in with the new
 * password. In the GetCode step the user requests an SMS code, which first looks up and sets the
 * server domain for the phone, and submits the code for checking. A successful check swaps the
 * visible layouts and moves to ResetPwd, where two matching passwords are sent together with the
 * kept phone and code. A successful reset chains login, login response handling, a permission
 * check, an optional custom config update and finally navigation, with a loading dialog covering
 * the login steps. If the user leaves without logging in, onActivityExit clears login state and
 * reloads the cached user.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.UserServerResponse;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.GetVerificationButton;
import com.quanevan.tyty.qpinst.activity.RetrievePasswordPortActivity;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.h;

public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to GetCode in onCreate. It changes only when a code check succeeds (to ResetPwd) or on a
     * back action during ResetPwd (to GetCode). Confirm, both return views and onBackPressed all
     * branch on it.
     */
    private eRetrieveStep step;

    private EditText phoneEt;
    private EditText codeEt;
    private GetVerificationButton verificationBtn;
    private ColorFiltButton confirmBtn;
    private ColorFiltImageView returnBtn;

    private LoadingDialog loadingDialog;

    private AutoLinearLayout getCodeLayout;
    private AutoLinearLayout pwdLayout;
    private AutoLinearLayout pwdLayout2;

    private EditText newPwdEt;
    private EditText newPwd2Et;

    private TextView titleTv;

    /**
     * Captured when GetCode is confirmed, cleared on back from ResetPwd, and sent with the new
     * password in resetPassword.
     */
    private String verifyCode;
    /**
     * Written from the Intent extra, by the verification button and by the GetCode confirm. Each
     * source trims the value, and login uses the latest one.
     */
    private String phone = null;
    private String newPwd = null;
    private String newPwd2 = null;


    public static void openActivity(BaseActivity act, String phone, boolean isPort)
    {
        // isPort chooses the port variant class. The phone extra is added only when non-empty, so
        // onCreate prefills the field only in that case.
        Intent i = new Intent(act, isPort ? RetrievePasswordPortActivity.class : RetrievePasswordActivity.class);
        if (!TextUtils.isEmpty(phone)) {
            i.putExtra("phone", phone);
        }
        act.startActivity(i);
    }

    /**************************************
     * override
     **************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The step is set before any click listener is attached, so the first confirm or back
        // always takes the GetCode branch.
        step = eRetrieveStep.GetCode;
        initViews();
        String extraPhone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(extraPhone)) {
            phone = extraPhone;
            phoneEt.setText(extraPhone);
        }
    }

    /**
     * Protected so an overriding class can supply another layout. onCreate passes it to
     * setContentView before any views are found.
     */
    protected int getLayoutId() {
        return R.layout.activity_retrieve_pwd;
    }

    private void initViews() {
        titleTv = (TextView) findView(R.id.retrieve_title);

        titleTv.setText(h.c(R.string.title_czmm));

        getCodeLayout = (AutoLinearLayout) findView(R.id.retrieve_get_verification);
        pwdLayout = (AutoLinearLayout) findView(R.id.retrieve_input_pwd_layout);
        pwdLayout2 = (AutoLinearLayout) findView(R.id.retrieve_input_pwd_layout2);
        newPwdEt = (EditText) findView(R.id.new_pwd);
        newPwdEt.setHint(h.c(R.string.description_qsrxmm));
        newPwd2Et = (EditText) findView(R.id.new_pwd2);
        newPwd2Et.setHint(h.c(R.string.description_qqrxmm));

        phoneEt = findViewById(R.id.name_et);
        phoneEt.setHint(h.c(R.string.description_qsrsjh));
        codeEt = findViewById(R.id.code_et);
        codeEt.setHint(h.c(R.string.description_qsryzm));
        verificationBtn = findViewById(R.id.verification_btn);
        confirmBtn = findViewById(R.id.conform_btn);
        confirmBtn.setText(h.c(R.string.button_xyb));
        returnBtn = findViewById(R.id.return_btn);

        verificationBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        returnBtn.setOnClickListener(this);
        findView(R.id.return_btn_parent).setOnClickListener(this);

        phoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is cleared while the field has focus and restored when focus leaves.
                // The code field below does the same.
                if (hasFocus) {
                    phoneEt.setHint("");
                } else {
                    phoneEt.setHint(h.c(R.string.description_qsrsjh));
                }
            }
        });
        codeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    codeEt.setHint("");
                } else {
                    codeEt.setHint(h.c(R.string.description_qsryzm));
                }
            }
        });

        refreshButtonState();
    }

    public void refreshButtonState() {
        // Only applies a typeface to the listed fields and the verification button. It does not
        // look at any input state.
        ViewUtils.applyTypeface(this, newPwdEt, newPwd2Et, verificationBtn, phoneEt, codeEt);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.conform_btn) {
            handleConfirm(false);
        } else if (id == R.id.return_btn) {
            handleConfirm(true);
        } else if (id == R.id.return_btn_parent) {
            handleConfirm(true);
        } else if (id == R.id.verification_btn) {
            AppContext.userActions.record();

            // The trimmed phone is kept in the field phone. The code step's confirm reads the field
            // again, and the code check, resetPassword and login use that value.
            phone = phoneEt.getText().toString().trim();
            if (!IntentExtras.isPhoneNumber(phone)) {
                ToastUtils.makeText(RetrievePasswordActivity.this, h.c(R.string.message_tst_input_correct_phone_num), Toast.LENGTH_SHORT).show();
                return;
            }

            // The server lookup must succeed before the SMS request is sent. The 60-second
            // countdown starts only when both succeed; any failure ends the chain with the button
            // left as it was.
            fetchServers(phone, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        sendVerifyCode(phone, new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success) {
                                    verificationBtn.startCountdown(60);
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        // Back is routed through the step logic: in GetCode it finishes, while in ResetPwd it
        // returns to the code step instead of leaving.
        handleConfirm(true);
    }

    /**************************************
     * logic
     **************************************/


    private void handleConfirm(boolean isXXX) {
        // isXXX is true for back actions (return views and the back key) and false for the confirm
        // button.
        switch (step) {
            case GetCode: {
                if (isXXX) {
                    finish();
                    return;
                }
                verifyCode = codeEt.getText().toString().trim();
                // The phone is re-read from the field, so an edit made after sending the code is
                // the number that gets checked and later reset.
                phone = phoneEt.getText().toString().trim();
                if (verifyCode == null || verifyCode.length() <= 0) {
                    ToastUtils.makeText(RetrievePasswordActivity.this, h.c(R.string.description_qsryzm), Toast.LENGTH_SHORT).show();
                    return;
                }

                ServiceApi.userService.checkVerifyCode(phone, verifyCode, false, new ServiceCallback() {
                    @Override
                    public void onFinish(Object response, Exception e) {
                        onResult((ServiceResponse) response, e);
                    }

                    public void onResult(ServiceResponse m, Exception e) {
                        // Only a passing check hides the code layout, shows both password layouts,
                        // moves to ResetPwd and relabels the button. On failure the step stays
                        // GetCode.
                        if (ResponseChecker.check(baseActivity, m, e, h.c(R.string.description_jyyzm))) {
                            getCodeLayout.setVisibility(View.GONE);
                            pwdLayout.setVisibility(View.VISIBLE);
                            pwdLayout2.setVisibility(View.VISIBLE);
                            step = eRetrieveStep.ResetPwd;
                            confirmBtn.setText(h.c(R.string.button_q_ding));
                        }
                    }
                });

                break;
            }

            case ResetPwd:
                if (isXXX) {
                    // Undoes the layout switch made after a passing check. Clearing verifyCode
                    // means the code must be checked again before any reset; the password fields
                    // keep their text.
                    verifyCode = null;
                    pwdLayout.setVisibility(View.GONE);
                    pwdLayout2.setVisibility(View.GONE);
                    getCodeLayout.setVisibility(View.VISIBLE);
                    step = eRetrieveStep.GetCode;
                    confirmBtn.setText(h.c(R.string.button_xyb));
                    return;
                }

                newPwd = newPwdEt.getText().toString().trim();
                newPwd2 = newPwd2Et.getText().toString().trim();
                // Both entries are trimmed, so "abc " and "abc" count as equal. An empty entry is
                // reported before the mismatch check.
                if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwd2)) {
                    showToast(R.string.message_mmbnwk);
                    return;
                }
                if (!newPwd.equals(newPwd2)) {
                    showToast(R.string.message_tst_password_different_twice);
                    return;
                }

                // Uses the phone and code kept from the GetCode step. The code layout is hidden
                // now, so any field edits can no longer change them.
                resetPassword(phone, verifyCode, newPwd);
                break;

            default:
                break;
        }
    }

    private void resetPassword(String phone, String verifyCode, final String newPwd) {
        // A password that fails this check stops here without sending a request.
        if (!IntentExtras.checkPassword(getBaseActivity(), newPwd)) {
            return;
        }

        ServiceApi.userService.resetPassword(phone, verifyCode, newPwd, (m, e) -> onResetPwdResult(newPwd, m, e));
    }

    private void onResetPwdResult(String newPwd, ServiceResponse m, Exception e) {
        if (ResponseChecker.checkAndNotify(RetrievePasswordActivity.this, m, e, h.c(R.string.description_czmm), true)) {
            // Logs in with the phone field, not resetPassword's parameter of the same name. Both
            // hold the same value in this flow.
            login(phone, newPwd);
        }
    }

    /**
     * login
     */
    boolean loggedIn;
    /**
     * onCustomConfigUpdated registers one callback in this batch, then sets the completion handler
     * that closes the dialog and navigates.
     */
    private CallbackBatch customConfigWaiter = new CallbackBatch("logInSuccess");

    private void login(String phone, String password) {
        showLoginDialog(h.c(R.string.message_dia_logining));

        ServiceApi.userService.login(AppContext.getClientInfo(), phone, password, (m, e) -> onLoginResult(phone, password, m, e));
    }

    private void onLoginResult(String phone, String password, AuthResponse m, Exception e) {
        // The dialog is dismissed before the response is checked, so a failed login does not leave
        // it showing.
        dismissLoginDialog();

        if (ResponseChecker.checkAndNotify(RetrievePasswordActivity.this, m, e, h.c(R.string.description_d_lu), true)) {

            // When an earlier session exists, its login state is cleared and local data synced
            // before the new account is recorded.
            if (AppContext.UserRole != null && AppContext.UserRole.hasSession()) {
                LoginHelper.clearLoginState();
                IntentExtras.syncLocalData(getApplication(), false);
            }
            loggedIn = true;

            AppContext.accountManager.addUser(phone, password, m.user.photourl, m.user.getMemberShowName());

            // Only a successful result continues to the permission check. On failure the screen
            // stays open with loggedIn already true.
            IntentExtras.handleLoginResponse(baseActivity, m, success -> afterLoginCheck(success));

        }
    }

    private void afterLoginCheck(boolean success) {
        if (success) {
            checkPermissions();
        }
    }

    private void checkPermissions() {

        IntentExtras.checkPermissions(getBaseActivity(), finished -> updateCustomConfig(finished));
    }

    private void updateCustomConfig(boolean finished) {
        // When an update is needed, the dialog is reshown with a new message while it runs.
        // Otherwise navigation happens at once and any dialog is dismissed.
        if (AppContext.shouldUpdateCustomConfig()) {
            showLoginDialog(h.c(R.string.description_gxjgxx));
            AppContext.UserRole.updateCustomConfig((m, e) -> onCustomConfigUpdated(m, e));
        } else {
            gotoMainPage();
            dismissLoginDialog();
        }
    }


    private void onCustomConfigUpdated(ServiceResponse m, Exception e) {

        // m and e are not inspected, so navigation follows once the batch reports completion,
        // whatever the update returned.
        IntentExtras.updateCustomConfig(baseActivity, customConfigWaiter.newCallback("mWaitUpdateCustomConfig"));
        customConfigWaiter.setOnAllFinished(new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                dismissLoginDialog();
                gotoMainPage();
            }
        });
    }

    private void gotoMainPage() {
        // Only the main-page path finishes this activity, with no transition animation. The school
        // wechat path leaves it open.
        if (AppContext.UserRole.useSchoolWechatPage()) {
            MallActivity.openSchoolWechatPage(getBaseActivity());
        } else {
            Intent intent = new Intent(getBaseActivity(), AppContext.pageRouter.getMainActivityClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }


    private void showLoginDialog(String title) {
        // Created on first use and reused, so each call just updates the message on the same
        // dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.layout.dialog_login_layout);
        }
        loadingDialog.setMessage(title);
        loadingDialog.show();
    }

    private void dismissLoginDialog() {
        // Safe to call when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**************************************
     * http request
     **************************************/


    private void fetchServers(String phone, FinishCallback callback) {
        ServiceApi.serverApi.getUserServers(phone, new ServiceCallback() {
            @Override
            public void onFinish(Object response, Exception e) {
                onResult((UserServerResponse) response, e);
            }

            public void onResult(UserServerResponse m, Exception e) {
                // The domain of the first returned server is set globally before the SMS request.
                // A failed check, a null list or an empty list all report false.
                if (ResponseChecker.check(RetrievePasswordActivity.this, m, e, null)) {
                    if (m.servers != null && m.servers.size() > 0) {
                        GlobalConfig.setServerDomain(m.servers.get(0).domain, true);
                        callback.onFinish(true);
                    } else {
                        callback.onFinish(false);
                    }
                } else {
                    callback.onFinish(false);
                }
            }

        });
    }

    private void sendVerifyCode(String phone, FinishCallback callback) {
        // Requests an SMS code of the password type. The callback gets the checkAndNotify result,
        // which also controls whether the countdown starts.
        ServiceApi.userService.sendSmsCode(phone, null, UserService.eSMSType.password, new ServiceCallback() {
            @Override
            public void onFinish(Object response, Exception e) {
                onResult((ServiceResponse) response, e);
            }

            public void onResult(ServiceResponse m, Exception e) {
                callback.onFinish(ResponseChecker.checkAndNotify(baseActivity, m, e, h.c(R.string.message_tst_send_verify_code), true));
            }
        });
    }

    private enum eRetrieveStep {
        GetCode, ResetPwd
    }

    @Override
    protected void onActivityExit() {
        // Leaving without a successful login clears the login state and reloads the cached user
        // before the base exit handling runs.
        if (!loggedIn) {
            LoginHelper.clearLoginState();
            LoginHelper.loadCachedUser();
        }
        super.onActivityExit();
    }
}
