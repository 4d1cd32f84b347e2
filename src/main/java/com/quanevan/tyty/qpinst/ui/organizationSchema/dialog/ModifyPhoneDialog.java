/*
 * Collects a new mobile number and an SMS code and checks both locally. It then calls
 * verifySmsCode and, only if that response passes, bindMobile. The get-code button sends a
 * bind-type SMS and starts a countdown. Saving chains verify, bind and finishWithSuccess through
 * callbacks, with one shared loading dialog shown around each request. After a successful bind,
 * the new number is written into the session profile held in userInfo, the dialog closes and the
 * listener gets true.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.UserService;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.model.UserSession;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.customView.GetVerificationButton;
import com.quanevan.tyty.common.ui.ViewUtils;

import solid.ren.skinlibrary.b.h;

public class ModifyPhoneDialog extends Dialog {
    private UserSession userInfo;
    private TextView titleText;

    /**
     * Reached only from a bind that passed its check, and always with true. A failed check or
     * request leaves the dialog open and the listener uncalled.
     */
    public interface ModifySuccessListener {
        void onModifySuccess(boolean success);

    }
    private BaseActivity activity;

    private EditText mobileInput;
    private EditText verifyCodeInput;
    private ColorFiltButton saveButton;
    private ImageView cancelButton;
    private GetVerificationButton getCodeButton;

    private LoadingDialog loadingDialog;
    private ModifySuccessListener listener;

    /**
     * The activity is used for toasts, response checks and the loading dialog. The listener must
     * be non-null, because finishWithSuccess calls it without a check.
     */
    public ModifyPhoneDialog(BaseActivity mActivity, ModifySuccessListener listener) {
        super(mActivity, R.style.DiscoverDialog);
        activity = mActivity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content must be set before initViews looks the views up, and listeners can only be bound
        // once those fields are filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_phone);
        initViews();
        bindListeners();
        initData();
        ViewUtils.setupDialog(this);
    }

    private void initViews() {
        titleText = findViewById(R.id.mdialog_title_tv);
        mobileInput = findViewById(R.id.input_bind_mobile);
        verifyCodeInput = findViewById(R.id.input_bind_verify_code);
        getCodeButton = findViewById(R.id.get_verify_code_btn);
        saveButton = findViewById(R.id.dialog_save_info_btn);
        cancelButton = findViewById(R.id.dialog_top_right_cancel_btn);

        if (!AppContext.hidesTitleBackground()) {
            h.a((View) titleText, R.drawable.ls_dialog_words_title_bg);
        }

    }

    private void initData() {
        // Holds the same session object as AppContext.UserRole, so the number written after a bind
        // is visible through that shared reference.
        userInfo = AppContext.UserRole;
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        saveButton.setOnClickListener(v -> onSaveClick(v));
        getCodeButton.setOnClickListener(v -> onGetCodeClick(v));
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onSaveClick(View view) {
        // Both inputs are trimmed, so " 1234 " is checked and sent as "1234".
        String mobile = mobileInput.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();
        checkCodeAndSubmit(mobile, verifyCode, success -> {
            finishWithSuccess(success);
        });
    }

    private void onGetCodeClick(View view) {
        String mobile = mobileInput.getText().toString().trim();
        requestSmsCode(mobile);
    }

    // 校验验证码，提交绑定
    private void checkCodeAndSubmit(String mobile, String verifyCode, FinishCallback finishCallback) {
        // Both checks run before any request. An invalid number or an empty code only shows a
        // toast and leaves the dialog open.
        if (!IntentExtras.isPhoneNumber(mobile)) {
            ToastUtils.show(activity, h.c(R.string.message_tst_input_correct_phone_num));
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.makeText(activity, h.c(com.quanevan.tyty.inst.R.string.message_tst_verification_code_must_filled),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        ServiceApi.userService.verifySmsCode(mobile, verifyCode, true, (response, exception) -> {
            onCodeVerified(mobile, verifyCode, finishCallback, response, exception);
        });
    }

    private void onCodeVerified(String mobile, String verifyCode, FinishCallback callback, ServiceResponse response, Exception exception) {
        // The spinner is hidden before the check so it is not left showing on failure. bindPhone
        // shows it again for the second request.
        hideLoading();
        if (ResponseChecker.checkResponse(activity, response, exception, h.c(R.string.description_yzyzm))) {
            bindPhone(mobile, verifyCode, callback);
        }
    }

    private void bindPhone(String mobile, String verifyCode, FinishCallback finishCallback) {
        showLoading();
        ServiceApi.userService.bindMobile(mobile, verifyCode, null, (response, exception) -> {
            onBindResult(mobile, finishCallback, response, exception);
        });
    }

    private void onBindResult(String mobile, FinishCallback finishCallback, ServiceResponse response, Exception exception) {
        hideLoading();
        if (ResponseChecker.checkResponseWithOption(activity, response, exception, h.c(R.string.message_tst_bind_phone), true)) {
            // Only a bind that passes the check updates the profile and fires the callback.
            userInfo.profile.mobile = mobile;
            finishCallback.onFinish(true);
        }
    }

    private void finishWithSuccess(boolean success) {
        // Dismisses first and then reports, so the listener runs with the dialog already closed.
        this.dismiss();
        listener.onModifySuccess(success);
    }

    private void requestSmsCode(String mobile) {
        if (!IntentExtras.isPhoneNumber(mobile)) {
            ToastUtils.show(activity, h.c(R.string.message_tst_input_correct_phone_num));
            return;
        }

        ServiceApi.userService.sendSmsCode(mobile, null, UserService.eSMSType.bind, (response, exception) -> {
            onSmsSent(response, exception);
        });
    }

    private void onSmsSent(ServiceResponse response, Exception exception) {
        if (ResponseChecker.checkResponseWithOption(activity, response, exception, h.c(R.string.description_yzmfs), true)) {
            // The countdown from 60 starts only after a send that passed the check.
            getCodeButton.startCountdown(60);
        } else if (response != null) {
            // When the check fails and a response exists, its server message is shown in a toast.
            // A null response skips this.
            ToastUtils.show(activity, response.message);
        }
    }

    private void showLoading() {
        // Created on first use and reused for both requests of a save.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        // Expects showLoading to have run first, since loadingDialog is only created there.
        loadingDialog.dismiss();
    }

}
