/*
 * Asks the user to confirm a mobile number by SMS code before changing the password. On creation
 * it shows the number with its middle digits masked and calls restoreCountdown. That either
 * resumes an unexpired countdown kept in CountdownState or requests a fresh code:
 * fetchServerDomain sets the server domain from the first listed server, then sendSmsCode sends a
 * password-type SMS and a 60-second countdown starts. Once the code is entered it is verified and
 * UserChangePwdActivity opens with the phone and code. Its RESULT_OK is passed back through
 * onActivityResult, while the close button returns RESULT_CANCELED.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.UserServerResponse;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.SplitEditTextActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.countdown.CountdownState;
import com.quanevan.tyty.inst.customView.GetVerificationButton;

import solid.ren.skinlibrary.b.h;

public class UserNoteVerificationActivity extends BaseActivity {
    private GetVerificationButton verificationButton;
    private TextView mobileText;
    private ColorFiltImageView closeButton;
    private String mobile;
    private LoadingDialog loadingDialog;
    private SplitEditTextActivity splitEditText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_note_verification);
        verificationButton = (GetVerificationButton) findViewById(R.id.verification_btn);
        mobileText = (TextView) findView(R.id.tv_mobile);
        // The number comes only from the "mobile" extra, and maskMobile reads its length straight
        // away, so the caller has to supply it.
        mobile=getIntent().getStringExtra("mobile");
        String s= maskMobile(mobile);
        mobileText.setText(s);
        closeButton = (ColorFiltImageView) findView(R.id.user_change_pwd_close);
        splitEditText = (SplitEditTextActivity) findView(R.id.split_edit_text);
        restoreCountdown();
        verificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Tapping the button goes through restoreCountdown, so no new SMS is requested
               // while an earlier countdown is still running.
               restoreCountdown();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        splitEditText.setOnTextInputListener(new SplitEditTextActivity.TextInputListener() {
            @Override
            public void onInputChanged(String text, int len) {
            }

            @Override
            public void onInputComplete(String text) {
                String phone=mobile;
                String code=text;
                // An empty completion is ignored; otherwise the loading dialog stays up until the
                // verification reply arrives.
                if (text!=null&&text.length()>0){
                    showLoading();
                    ServiceApi.userService.verifySmsCode(phone, code, false, new ServiceCallback<ServiceResponse>() {
                        @Override
                        public void onFinish(ServiceResponse rsp, Exception e) {
                            hideLoading();
                            if (ResponseChecker.check(baseActivity, rsp, e, h.c(R.string.description_jyyzm))) {
                                Intent intent = new Intent(getActivity(), UserChangePwdActivity.class);
                                intent.putExtra("isNoteVerifition", true);
                                intent.putExtra("phone", mobile);
                                intent.putExtra("smsCode", code);
                                // Started for a result so that onActivityResult can close this
                                // screen once the password change reports RESULT_OK.
                                startActivityForResult(intent, 0);
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Masks the middle four digits of a mobile number; returns "" for numbers shorter than 11 digits.
     */
    public static String maskMobile(String mobile) {
        // For "12345678901" the result is "123" + " **** " + "8901" = "123 **** 8901". Digits
        // after the eleventh are dropped, and the whole four-digit slice is replaced, so its
        // contents never show.
        StringBuffer s=new StringBuffer();
        if (mobile.length()>10){
            s.append(mobile.substring(0,3));
            String beMasked=mobile.substring(3,7);
            s.append(beMasked.replace(beMasked," **** "));
            s.append(mobile.substring(7,11));
        }else {
            return "";
        }
        return s.toString();
    }
    private void requestVerificationCode() {
        fetchServerDomain(mobile,new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if(success){
                    sendSmsCode(mobile, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                // smsType 2 and the expiry record this screen's countdown in the
                                // shared CountdownState, which restoreCountdown checks before
                                // asking for another code.
                                CountdownState.get().smsType = 2;
                                // The expiry is one minute after the send succeeds, matching the
                                // 60 seconds passed to startCountdown.
                                CountdownState.get().expireTime = System.currentTimeMillis() + 1 * 60 * 1000;
                                verificationButton.startCountdown(60);
                            }
                        }
                    });
                }
            }
        });
    }
    private void fetchServerDomain(final String account, FinishCallback finishCallback) {
        ServiceApi.serverApi.fetchServers(account, new ServiceCallback<UserServerResponse>() {

            @Override
            public void onFinish(UserServerResponse data, Exception e) {
                if (ResponseChecker.check(UserNoteVerificationActivity.this, data, e, null)) {
                    // A null or empty server list counts as failure, so no SMS is sent.
                    if (data.servers != null && data.servers.size() > 0) {
                        GlobalConfig.setServerDomain(data.servers.get(0).domain, true);
                        finishCallback.onFinish(true);
                    } else {
                        finishCallback.onFinish(false);
                    }
                } else {
                    finishCallback.onFinish(false);
                }
            }
        });
    }
    private void sendSmsCode(String mobile, final FinishCallback finishCallback) {
        ServiceApi.userService.sendSmsCode(mobile, null, UserService.eSMSType.password, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse rsp, Exception e) {
                // Only the checker's verdict is passed on; the countdown itself is started by
                // requestVerificationCode.
                boolean success = ResponseChecker.check(baseActivity, rsp, e, h.c(R.string.message_tst_send_verify_code), true);
                finishCallback.onFinish(success);
            }
        });
    }
    public void showLoading(){
        // The dialog is created once and then reused; hideLoading dismisses it only while it is
        // showing, so calling it with nothing shown does nothing.
        if (loadingDialog==null){
            loadingDialog=new LoadingDialog(this,R.layout.dialog_loading);
        }
        loadingDialog.show();
    }
    public void hideLoading(){
        if (loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Any other result from the password screen leaves this screen open so the user can
            // retry.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }

    /**
     * 恢复仍在进行的倒计时，否则重新请求验证码
     */
    private void restoreCountdown() {
        long expireTime = CountdownState.get().expireTime;
        int smsType = CountdownState.get().smsType;
        // Example: an expireTime 30,500 ms ahead with smsType 2 resumes the countdown at 30
        // seconds, because integer division drops the remainder. A zero, past or differently typed
        // entry falls through to a new request.
        if (expireTime != 0 && expireTime > System.currentTimeMillis() && smsType == 2) {
            verificationButton.startCountdown((int) ((expireTime - System.currentTimeMillis()) / 1000));
        } else {
            requestVerificationCode();
        }
    }


}
