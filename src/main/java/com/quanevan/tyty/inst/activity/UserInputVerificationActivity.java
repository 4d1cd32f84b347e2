/*
 * Runs the second step of SMS sign-in and of phone binding. It sends a verification code to the
 * phone given in the intent, shows a resend countdown kept in the shared SmsCodeCache, and submits
 * the code once the split input is full. In the login path the code goes to loginBySms, and
 * onLoginResult stores the phone, applies the auth and hands off to LoginHelper along one of three
 * branches. In the bind path, set by the bindPhone extra, bindMobile is called and
 * proceedAfterVerify continues with the AuthResponse, userType and fromSwitchAccount passed in by
 * startForBindPhone. The loggedIn flag decides whether onPageFinish restores the earlier login
 * state when the page closes.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.CenterService;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.SplitEditTextActivity;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.KeyboardHelper;
import com.quanevan.tyty.inst.customView.GetVerificationButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.sms.SmsCodeCache;
import com.quanevan.tyty.qpinst.activity.UserInputVerificationActivityPort;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.c.d;

import solid.ren.skinlibrary.b.h;

public class UserInputVerificationActivity extends BaseActivity {

    private GetVerificationButton verificationButton;
    private SplitEditTextActivity splitEditText;
    private TextView titlePhoneView;
    private AutoRelativeLayout backLayout;
    private String phone;
    /**
     * Drives the navigation after login or binding. It is created in onCreate with targetClassName
     * and loginActionKey.
     */
    private LoginHelper presenter;
    private String targetClassName;//跳到目标页面
    private String loginActionKey = "";
    private LoadingDialog loadingDialog;
    /**
     * Starts true only if the session already has a token, and becomes true after a successful SMS
     * login here. onPageFinish reads it.
     */
    private boolean loggedIn;

    //是否为绑定手机号流程
    private boolean bindPhone;

    /**
     * Read only in the bind path, where it is passed to checkCampusSelection for userType 1.
     */
    private boolean fromSwitchAccount;
    /**
     * Chooses the branch in proceedAfterVerify. It is 0 when the extra is absent, and then that
     * method just finishes.
     */
    private int userType;//当前用户类型
    /**
     * Parsed from the userInfo JSON extra. It stays null when the extra is missing, and
     * proceedAfterVerify then only closes the page.
     */
    private AuthResponse authResponse;//用户数据
    private View mainLayout;
    private ImageView iconBg;
    /**
     * Kept so that onDestroy removes the same listener that onCreate added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * 绑定手机号专用入口：显式传入后续流程所需的 AuthResponse / userType / fromSwitchAccount。
     */
    public static void startForBindPhone(BaseActivity activity, AuthResponse authResponse, int userType, String phone, boolean fromSwitchAccount, boolean isLandscape, ActivityResultCallback callback) {
        // The AuthResponse travels as Gson JSON under userInfo and is parsed back in onCreate. The
        // bindPhone=true extra switches the screen to the bind-code flow.
        Intent in = new Intent(activity, resolveActivityClass(activity));
        in.putExtra("userInfo", new com.google.gson.Gson().toJson(authResponse));
        in.putExtra("userType", userType);
        in.putExtra("fromSwitchAccount", fromSwitchAccount);
        in.putExtra("phone", phone);
        in.putExtra("bindPhone", true);
        activity.startForResult(in, callback);
    }

    public static void startWithPhone(BaseActivity activity, String phone, boolean isLandscape) {
        // Plain login entry: only the phone extra is set, so bindPhone is false, authResponse
        // stays null and userType is 0.
        Intent in = new Intent(activity, resolveActivityClass(activity));
        in.putExtra("phone", phone);

        activity.startActivity(in);
    }

    public static Class<?> resolveActivityClass(BaseActivity activity) {
        // Returns the Port subclass when d.a(activity) is true and this class otherwise. Both
        // start methods use it.
        boolean coverAngle = d.a(activity);
        return coverAngle ? UserInputVerificationActivityPort.class : UserInputVerificationActivity.class;
    }

    /**
     * onCreate inflates whatever this returns, so a subclass can override it to supply another
     * layout.
     */
    protected int getLayoutResId() {
        return R.layout.user_verification_input_layout_land;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());

        // A non-empty session token marks a user who is already signed in, so leaving this page
        // will not roll the session back.
        loggedIn = !TextUtils.isEmpty(GlobalConfig.session.user.token);

        targetClassName = getIntent().getStringExtra("targetClassName");
        loginActionKey = getIntent().getStringExtra("login_action_key");
        this.phone = getIntent().getStringExtra("phone");
        this.bindPhone = getIntent().getBooleanExtra("bindPhone", false);
        String userInfoStr = getIntent().getStringExtra("userInfo");
        if (!TextUtils.isEmpty(userInfoStr)) {
            authResponse = new com.google.gson.Gson().fromJson(userInfoStr, AuthResponse.class);
        }
        userType = getIntent().getIntExtra("userType", 0);
        fromSwitchAccount = getIntent().getBooleanExtra("fromSwitchAccount", false);

        // Created before initViews so the input callbacks registered there can use it.
        presenter = new LoginHelper(getActivity());
        presenter.setCredentials(targetClassName, loginActionKey);
        initViews();
        // The keyboard layout listener is attached only in landscape and only when keyboard
        // adjustment is not disabled.
        if (!AppContext.isKeyboardAdjustDisabled() && isLandscape()) {
            layoutListener = new KeyboardHelper(getActivity()).createLayoutListener(mainLayout, AppContext.managers.screenAdapter.scale(10), null);
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void initViews() {
        splitEditText = (SplitEditTextActivity) findViewById(R.id.split_edit_text);
        titlePhoneView = (TextView) findViewById(R.id.title_phone);
        backLayout = (AutoRelativeLayout) findViewById(R.id.user_back_parent);
        verificationButton = (GetVerificationButton) findViewById(R.id.verification_btn);
        mainLayout = (AutoRelativeLayout) findViewById(R.id.login_main_layout);
        iconBg = (ImageView) findViewById(R.id.inst_icon_bg);
        //设置输入框自动获取光标
        splitEditText.requestFocus();
        // A code is requested as soon as the page opens. The cooldown check decides whether an SMS
        // is actually sent.
        if (bindPhone) {
            sendBindCodeWithCooldown();
        } else {
            sendLoginCodeWithCooldown();
        }
        // The resend button uses the same path. Tapping it during an active cooldown for the same
        // phone and type only restarts the countdown with the seconds that remain.
        verificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindPhone) {
                    sendBindCodeWithCooldown();
                } else {
                    sendLoginCodeWithCooldown();
                }
            }
        });

        String maskedPhoneNum = maskPhone(phone);
        titlePhoneView.setText(maskedPhoneNum);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        splitEditText.setOnTextInputListener(new SplitEditTextActivity.OnTextInputListener() {
            @Override
            public void onInputComplete(String text) {
                // Login passes the phone captured here, while the bind path reads the field
                // directly.
                final String userPhone = phone;
                if (bindPhone) {
                    requestBindPhone(phone, text, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            // Runs only after a successful bind, before proceedAfterVerify
                            // continues with the auth data from the intent.
                            AppContext.UserRole.profile.mobile = phone;
                            AppContext.managers.eventNotifier.post(129, null);
                            proceedAfterVerify();
                        }
                    });
                    return;
                }
                // Empty or null input is ignored, so no login request is sent.
                if (text != null && text.length() > 0) {
                    login(userPhone, text);
                }
            }

            @Override
            public void onInputChange(String text, int cursorPosition) {

            }
        });
    }

    /**
     * Needs at least 11 characters and uses only the first 11, replacing characters 3 to 6 with "
     * **** ". For example "12345678901" becomes "123 **** 8901", while a 10-character input
     * returns an empty string.
     */
    public static String maskPhone(String phone) {
        StringBuffer phoneSb = new StringBuffer();
        if (phone.length() > 10) {
            String phonePrefix = phone.substring(0, 3);
            String phoneMiddle = phone.substring(3, 7);
            String maskedMiddle = phoneMiddle.replace(phoneMiddle, " **** ");
            String postFix = phone.substring(7, 11);
            phoneSb.append(phonePrefix).append(maskedMiddle).append(postFix);
            return phoneSb.toString();
        }
        return "";
    }

    private void login(final String phoneNumber, final String password) {
        // Shows the loading dialog before the request, and onLoginResult dismisses it whatever the
        // outcome.
        showLoginDialog(h.c(R.string.message_dia_logining));
        ServiceApi.CenterApi.loginBySms(AppContext.getClientInfo(), phoneNumber, password, (response, e) -> onLoginResult(phoneNumber, response, e));
    }

    private void onLoginResult(final String phone, final AuthResponse response, final Exception e) {
        dismissLoginDialog();

        // When the check fails, the method ends here with the dialog already dismissed, and the
        // user can retype the code.
        if (ResponseChecker.checkWithTip(this, response, e, h.c(R.string.description_d_lu), true)) {

            // Saving the phone under "phone" in the "data" preferences lets the phone-entry screen
            // prefill it next time. commit writes synchronously.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("data", MODE_PRIVATE).edit();
            editor.putString("phone", phone);
            editor.commit();

            // If a user is already logged in, the cached user is reloaded and local data is synced
            // before the new auth is applied below.
            if (AppContext.UserRole != null && AppContext.UserRole.isLoggedIn()) {
                LoginHelper.loadCachedUser();
                IntentExtras.syncLocalData(getApplication(), false);
            }
            // Set before any branch runs, so that onPageFinish does not restore the old state
            // after this login succeeded.
            loggedIn = true;
            // There are three exits. A super admin saves the admin token and enters as admin. A
            // non-saler with more than one course switches server and then picks a course.
            // Everyone else enters as a user. Each branch applies the auth with setAuth, which
            // saves the session; the first two call it twice.
            if (response.user.isSupperAdmin()) {
                // Only the admin branch stores the token in settings and persists it before
                // applying the auth.
                AppContext.settings.adminToken = response.token;
                AppContext.settings.save();
                dismissLoginDialog();
                AppContext.setAuth(response);
                AppContext.setAuth(response);
                presenter.checkCampusSelection(response, true, (success -> onAdminEnterResult(response, success)));
            } else if (!response.user.isSaler() && response.courses != null && response.courses.size() > 1) {
                AppContext.setAuth(response);
                AppContext.setAuth(response);
                IntentExtras.switchServer(response.server.domain, getActivity(), (success -> enterHome(response, success)));
            } else {
                AppContext.setAuth(response);
                presenter.verifyThenContinue(response, true, (success -> onEnterCourseDone(success)));
            }
        }
    }

    /**
     * Only a failed campus check is handled, by falling back to verifyThenContinue. Success needs
     * no further step here.
     */
    private void onAdminEnterResult(AuthResponse response, boolean success) {
        if (!success) {
            presenter.verifyThenContinue(response, true, (success1 -> onEnterFinished(success1)));
        }
    }

    private void onEnterFinished(boolean success) {
        presenter.resetSampleFlag();
    }

    /**
     * Ignores success: subject selection opens whatever the server switch reported, and then the
     * dialog is closed.
     */
    private void enterHome(AuthResponse response, boolean success) {
        presenter.openSubjectSelection(response);
        dismissLoginDialog();
    }

    /**
     * Whatever the outcome, only the presenter's sample flag is reset.
     */
    private void onEnterCourseDone(boolean success) {
        presenter.resetSampleFlag();
    }


    //显示加载框
    private void showLoginDialog(String content) {
        // Created once and reused, so a later login only updates the same dialog's message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.layout.dialog_login_layout);
        }
        loadingDialog.setMessage(content);
        loadingDialog.show();
    }

    //隐藏加载框
    private void dismissLoginDialog() {
        // Does nothing when the dialog was never created or is already hidden, so the repeated
        // calls in onLoginResult do no harm.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    //未登录时离开页面，恢复之前的登录状态
    @Override
    protected void onPageFinish() {
        // A false loggedIn means there was no earlier session and no successful login here, so the
        // cached user is reloaded and the login state is cleared before the page closes.
        if (!loggedIn) {
            LoginHelper.loadCachedUser();
            LoginHelper.clearLoginState();
        }
        super.onPageFinish();
    }

    private void sendLoginCode(String phoneNumber, FinishCallback callback) {
        // Sends a login-type code through the center API. callback receives the checkWithTip
        // result, which is true only when the response passes the check.
        ServiceApi.CenterApi.sendSmsCode(phoneNumber, null, CenterService.eSMSType.login, "Education", new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception exception) {
                boolean ret = ResponseChecker.checkWithTip(hostActivity, response, exception, h.c(R.string.message_tst_send_verify_code), true);
                callback.onFinish(ret);
            }
        });
    }

    private void sendBindCode(String phoneNumber, FinishCallback callback) {
        // Works like sendLoginCode but goes through the user service with the bind type.
        ServiceApi.userService.sendSmsCode(phoneNumber, null, UserService.eSMSType.bind, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception exception) {
                boolean ret = ResponseChecker.checkWithTip(hostActivity, response, exception, h.c(R.string.message_tst_send_verify_code), true);
                callback.onFinish(ret);
            }
        });
    }

    private void requestBindPhone(String phoneNumber, String smsCode, FinishCallback callback) {
        // Calls back only on success, after setting the profile mobile. A failed bind never
        // invokes callback.
        ServiceApi.userService.bindMobile(phoneNumber, smsCode, null, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception exception) {
                if (ResponseChecker.checkWithTip(UserInputVerificationActivity.this, response, exception, h.c(R.string.message_tst_bind_phone), true)) {
                    AppContext.UserRole.profile.mobile = phoneNumber;
                    callback.onFinish(true);
                }
            }
        });
    }

    // 同一手机号的登录验证码在冷却时间内只显示倒计时，不重复发送
    private void sendLoginCodeWithCooldown() {
        // SmsCodeCache is a shared singleton that holds one phone per type but a single
        // cooldownEndTime for both. codeType records which type was sent last: 1 for login and 0
        // for bind.
        long cooldownEndTime = SmsCodeCache.getInstance().cooldownEndTime;
        String cachedPhone = SmsCodeCache.getInstance().loginPhone;
        int cachedCodeType = SmsCodeCache.getInstance().codeType;
        // If the phone matches and the last send was a login code, the cooldown is respected.
        // Otherwise a code is sent at once, even while a bind code's cooldown is running.
        if (cachedPhone != null && phone != null && cachedPhone.equals(phone) &&
                cachedCodeType == 1) {
            if (cooldownEndTime <= System.currentTimeMillis()) {
                sendLoginCode(phone, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success) {
                            // The cache and the 60-second countdown are updated only after a
                            // successful send, so a failed request leaves the button ready to
                            // retry.
                            SmsCodeCache.getInstance().loginPhone = phone;
                            SmsCodeCache.getInstance().codeType = 1;
                            SmsCodeCache.getInstance().cooldownEndTime = System.currentTimeMillis() + 60000L;
                            verificationButton.startCountdown(60);
                        }
                    }
                });
            } else {
                // Example: 45,700 ms left gives startCountdown(45), because the division
                // truncates.
                long remainingMs = cooldownEndTime - System.currentTimeMillis();
                verificationButton.startCountdown((int) (remainingMs / 1000));
            }
        } else {
            // For a new phone or a different last type, the code is sent without checking the
            // cooldown.
            sendLoginCode(phone, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        SmsCodeCache.getInstance().loginPhone = phone;
                        SmsCodeCache.getInstance().codeType = 1;
                        SmsCodeCache.getInstance().cooldownEndTime = System.currentTimeMillis() + 60000L;
                        verificationButton.startCountdown(60);
                    }
                }
            });
        }
    }

    // 同一手机号的绑定验证码在冷却时间内只显示倒计时，不重复发送
    private void sendBindCodeWithCooldown() {
        // Mirrors the login version, using bindPhone and codeType 0. Because cooldownEndTime is
        // shared, a bind send also overwrites the login cooldown time.
        long cooldownEndTime = SmsCodeCache.getInstance().cooldownEndTime;
        String cachedPhone = SmsCodeCache.getInstance().bindPhone;
        int cachedCodeType = SmsCodeCache.getInstance().codeType;
        if (cachedPhone != null && phone != null && cachedPhone.equals(phone) &&
                cachedCodeType == 0) {
            if (cooldownEndTime <= System.currentTimeMillis()) {
                sendBindCode(phone, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success) {
                            SmsCodeCache.getInstance().bindPhone = phone;
                            SmsCodeCache.getInstance().codeType = 0;
                            SmsCodeCache.getInstance().cooldownEndTime = System.currentTimeMillis() + 60000L;
                            verificationButton.startCountdown(60);
                        }
                    }
                });
            } else {
                long remainingMs = cooldownEndTime - System.currentTimeMillis();
                verificationButton.startCountdown((int) (remainingMs / 1000));
            }
        } else {
            sendBindCode(phone, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        SmsCodeCache.getInstance().bindPhone = phone;
                        SmsCodeCache.getInstance().codeType = 0;
                        SmsCodeCache.getInstance().cooldownEndTime = System.currentTimeMillis() + 60000L;
                        verificationButton.startCountdown(60);
                    }
                }
            });
        }
    }

    private void proceedAfterVerify() {
        // Called only in the bind path after a successful bind. Without an authResponse, meaning
        // no userInfo extra, the page just closes.
        if (authResponse == null) {
            finish();
            return;
        }
        // userType 1 checks campus selection, 2 switches server and then opens subject selection,
        // 3 goes to verifyThenContinue, and any other value closes the page.
        if (userType == 1) {
            presenter.checkCampusSelection(authResponse, fromSwitchAccount, success -> onLoginFlowDone(success));
        } else if (userType == 2) {
            IntentExtras.switchServer(authResponse.server.domain, this, (success -> onSwitchFlowDone(success)));
        } else if (userType == 3) {
            presenter.verifyThenContinue(authResponse, true, (success -> onCompleteFlowDone(success)));
        } else {
            finish();
        }
    }

    private void onLoginFlowDone(boolean success) {
        // A failed campus check falls back to verifyThenContinue, as in onAdminEnterResult.
        if (!success) {
            presenter.verifyThenContinue(authResponse, true, (success1 -> onCourseFlowDone(success1)));
        }
    }

    private void onCourseFlowDone(boolean success) {
        presenter.resetSampleFlag();
    }

    private void onSwitchFlowDone(boolean success) {
        // Opens subject selection whatever the switch result was, then hides the presenter's
        // dialog.
        presenter.openSubjectSelection(authResponse);
        presenter.hideLoadingDialog();
    }

    private void onCompleteFlowDone(boolean success) {
        presenter.resetSampleFlag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener only if onCreate attached one.
        if (layoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
