/*
 * Binds a phone number by SMS code. The code button validates the trimmed number and calls
 * sendSMSCode with the bind type, starting a 60-second countdown on success. Confirm validates the
 * number and the code, checks the code with checkVerificationCode, and only then calls bindMobile;
 * on success it returns the number under "mobile" with RESULT_OK. The ".bindCoerce" extra makes
 * binding compulsory: system back is ignored and the back button goes to the login page instead of
 * finishing.
 */
package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.UserService;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.GetVerificationButton;
import com.quanevan.tyty.qpinst.activity.BindPhoneNumPortActivity;

import solid.ren.skinlibrary.b.h;

public class BindPhoneNumActivity extends BaseActivity {

    private EditText mobileInput;
    private EditText verifyCodeInput;
    private GetVerificationButton verifyCodeButton;
    private ColorFiltButton confirmButton;
    private TextView titleText;

    /**
     * Overwritten from the input on every code or confirm click, so it always holds the most
     * recently submitted trimmed text.
     */
    private String mobile;
    /**
     * Read from the ".bindCoerce" extra in initViews, default false.
     */
    private boolean bindCoerce;

    public static void start(BaseActivity activity, ActivityLauncher.ActivityResultCallback callback) {
        // The one-argument form launches a non-compulsory bind.
        start(activity, false, callback);
    }

    public static void start(BaseActivity activity, boolean bindCoerce, ActivityLauncher.ActivityResultCallback callback) {
        // The landscape or portrait class is chosen by VersionSelector, and both read the same
        // ".bindCoerce" extra.
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(BindPhoneNumActivity.class, BindPhoneNumPortActivity.class));
        intent.putExtra(".bindCoerce", bindCoerce);
        activity.startForResult(intent, callback);
    }

    private ColorFiltImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts must contain every id that initViews looks up.
        setContentView(VersionSelector.chooseIntWhenL(R.layout.activity_bind_mobile_new, R.layout.activity_bind_mobile_new_port));
        initViews();
    }

    private void initViews() {

        backButton = (ColorFiltImageView) findView(R.id.logout_btn);

        mobileInput = (EditText) findView(R.id.input_bind_mobile);
        verifyCodeInput = (EditText) findView(R.id.input_bind_verify_code);
        verifyCodeButton = (GetVerificationButton) findView(R.id.get_verify_code_btn);
        confirmButton = (ColorFiltButton) findView(R.id.confirm_mobile_num);
        titleText = (TextView) findView(R.id.bind_phone_title_tv);

        setTextRes(titleText, R.string.title_bdsjh);

        mobileInput.setHint(h.c(R.string.description_qsrsjh));
        verifyCodeInput.setHint(h.c(R.string.description_qsryzm));


        verifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed so surrounding spaces do not fail the phone-number check.
                mobile = mobileInput.getText().toString().trim();
                requestVerificationCode(mobile);
            }
        });

        setTextRes(confirmButton, R.string.button_q_ding);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobile = mobileInput.getText().toString().trim();
                String codeInput = verifyCodeInput.getText().toString().trim();
                verifyCode(mobile, codeInput);
            }
        });

        // The listener below reads bindCoerce when it is clicked, so setting the field after
        // attaching it is fine.
        bindCoerce = getIntent().getBooleanExtra(".bindCoerce", false);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindCoerce) {
                    IntentExtras.backToLogin(getActivity());
                } else {
                    finish();
                }
            }
        });
    }

    private void verifyCode(final String phone, final String code) {

        // The number is checked before the code; each failure shows a toast and returns without
        // any network call.
        if (!IntentExtras.isPhoneNumber(phone)) {
            ToastUtils.makeText(currentActivity, h.c(R.string.message_tst_input_correct_phone_num), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.makeText(currentActivity, h.c(R.string.message_tst_verification_code_must_filled), Toast.LENGTH_SHORT).show();
            return;
        }

        // bindPhone runs only when checkResult returns true, and it reuses the same number and
        // code.
        ServiceApi.userService.checkVerificationCode(phone, code, true, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception e) {
                if (ResponseChecker.checkResult(BindPhoneNumActivity.this, response, e, h.c(R.string.description_yzyzm))) {
                    //验证成功
                    bindPhone(phone, code);
                }
            }
        });
    }

    private void bindPhone(final String phone, String code) {

        // The call passes null as its third argument, and the result only matters when
        // checkResultAndToast returns true.
        ServiceApi.userService.bindMobile(phone, code, null, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception e) {

                if (ResponseChecker.checkResultAndToast(BindPhoneNumActivity.this, response, e, h.c(R.string.message_tst_bind_phone), true)) {
                    returnResult(phone);
                }
            }
        });
    }

    /**
     * The caller's callback receives the bound number under the "mobile" key.
     */
    private void returnResult(String phone) {

        Intent intent = new Intent();
        intent.putExtra("mobile", phone);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void requestVerificationCode(final String mobile) {

        if (!IntentExtras.isPhoneNumber(mobile)) {
            ToastUtils.makeText(BindPhoneNumActivity.this, h.c(R.string.message_tst_input_correct_phone_num), Toast.LENGTH_SHORT).show();
            return;
        }
        // The callback is raw, so its result arrives as Object and is cast to ServiceResponse
        // below.
        ServiceApi.userService.sendSMSCode(mobile, null, UserService.eSMSType.bind, new ServiceCallback() {
            @Override
            public void onFinish(Object obj, Exception e) {
                ServiceResponse response = (ServiceResponse) obj;
                if (ResponseChecker.checkResultAndToast(BindPhoneNumActivity.this, response, e, h.c(R.string.description_yzmfs), true)) {
                    // The countdown starts only after a successful send; its end callback does
                    // nothing extra here.
                    verifyCodeButton.startCountdown(60, new GetVerificationButton.OnCountdownListener() {
                        @Override
                        public void onCountdownEnd() {

                        }
                    });
                } else if (response != null) {
                    ToastUtils.makeText(BindPhoneNumActivity.this, response.message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A compulsory bind blocks system back, leaving only the back button, which goes to the
        // login page.
        if (!bindCoerce) {
            super.onBackPressed();
        }
    }
}
