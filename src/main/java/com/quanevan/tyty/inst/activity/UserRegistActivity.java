/*
 * Registration screen that collects phone, password and SMS code, sends a registration code on
 * demand, and on submit registers the account and then logs in with the same credentials. The code
 * button runs a 60-second countdown and asks for the code through sendRegisterCode, which checks
 * the phone format first. Submission goes through registerWithInstitution, which switches the
 * saved session's institution code for the length of the register call. On success,
 * loginWithPassword authenticates, passes the response to IntentExtras.handleLoginResponse and
 * opens the home entry.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.RegisterHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.GetVerificationButton;

import solid.ren.skinlibrary.b.h;

@Deprecated
public class UserRegistActivity extends BaseActivity {
    private EditText nameEdit;
    private EditText passwordEdit;
    private GetVerificationButton getCodeButton;
    private EditText smsCodeEdit;
    private ColorFiltImageView passwordVisibleButton;
    /**
     * Performs the registration request; it is created in onCreate before bindViews, so it exists
     * before the done button can be tapped.
     */
    private RegisterHelper registerService;

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, UserRegistActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_regist);

        registerService = new RegisterHelper(getActivity());

        bindViews();
    }

    private void bindViews() {
        nameEdit = (EditText) findView(R.id.user_regsit_name_et);
        passwordEdit = (EditText) findView(R.id.user_regist_pwd_et);
        smsCodeEdit = (EditText) findView(R.id.user_regist_smscode_et);
        getCodeButton = (GetVerificationButton) findView(R.id.user_regist_get_code_btn);

        passwordVisibleButton = (ColorFiltImageView) findView(R.id.regist_password_visible);

        // A touch listener rather than a click listener: it acts on ACTION_UP only and returns
        // true for every event, consuming the whole gesture.
        passwordVisibleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Input type and icon are toggled separately. The field flips between visible
                    // and hidden password text, while the icon follows the button's own selected
                    // flag.
                    if (passwordEdit.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    if (passwordVisibleButton.isSelected()) {
                        passwordVisibleButton.setSelected(false);
                        setImageRes(passwordVisibleButton, R.drawable.ls_close);
                    } else {
                        passwordVisibleButton.setSelected(true);
                        setImageRes(passwordVisibleButton, R.drawable.ls_display);
                    }
                }
                return true;
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read inside onRequest, so it is whatever the field holds when the
                // request runs, not when the listener was set.
                getCodeButton.startWithRequest(60, new GetVerificationButton.RequestCallback() {
                    @Override
                    public void onRequest() {
                        String phone = IntentExtras.getText(nameEdit);
                        sendRegisterCode(phone);
                    }
                });
            }
        });

        ColorFiltButton doneButton = (ColorFiltButton) findView(R.id.user_regsit_done_btn);
        h.a(doneButton, R.string.button_regist);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = IntentExtras.getText(nameEdit);
                final String password = IntentExtras.getText(passwordEdit);
                String smsCode = IntentExtras.getText(smsCodeEdit);

                registerWithInstitution(name, password, smsCode);
            }
        });

        findView(R.id.user_regist_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取注册时短信验证码
     *
     * @param phone 用户名
     */
    private void sendRegisterCode(String phone) {
        // 检验手机号的有效性
        if (!IntentExtras.isPhoneNumber(phone)) {
            // An invalid number stops here, before any network call is made.
            ToastUtils.makeText(getActivity(), h.c(com.quanevan.tyty.common.R.string.message_tst_input_correct_phone_num), Toast.LENGTH_SHORT).show();
            return;
        }

        ServiceApi.userService.sendSmsCode(phone, null, UserService.eSMSType.register, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse rsp, Exception e) {
                boolean success = ResponseChecker.check(getActivity(), rsp, e, h.c(R.string.tst_q_qiu), true);
                if (success) {
                    // The reply arrives asynchronously, so the button is restarted only when the
                    // check passes and isAlive() is true.
                    if (isAlive()) {
                        getCodeButton.restart();
                    }
                }
            }
        });
    }

    private void registerWithInstitution(final String name, final String password, String smsCode) {
        // Registration runs under a fixed institution code; the previous one is restored afterwards
        final String originalCode = GlobalConfig.session.user.institutionCode;
        // The saved session's code is overwritten and persisted before register runs. It is put
        // back only inside the register callback, on success and failure alike.
        GlobalConfig.session.user.institutionCode = "170012";
        GlobalConfig.session.user.save();

        // The password is passed twice, as password and confirmation, and the fourth argument is
        // null.
        registerService.register(this, name, password, password, null, smsCode, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                GlobalConfig.session.user.institutionCode = originalCode;
                GlobalConfig.session.user.save();

                if (success) {
                    // A successful registration logs straight in with the same name and password;
                    // false is forwarded to ResponseChecker.check as finishOnSuccess.
                    loginWithPassword(name, password, false);
                }
            }
        });
    }

    private void loginWithPassword(final String phone, final String password, final boolean finishOnSuccess) {
        // 检验手机号的有效性
        if (!IntentExtras.isPhoneNumber(phone)) {
            ToastUtils.makeText(getActivity(), h.c(com.quanevan.tyty.common.R.string.message_tst_input_correct_phone_num), Toast.LENGTH_SHORT).show();
            return;
        }

        // 检验密码是否为空
        if (TextUtils.isEmpty(password)) {
            showToast(h.c(R.string.description_qsrmm));
            return;
        }

        ServiceApi.userService.login(AppContext.getClientInfo(), phone, password, new ServiceCallback<AuthResponse>() {
            @Override
            public void onFinish(AuthResponse auth, Exception e) {
                // On a failed check the method returns without touching the session or navigating.
                boolean success = ResponseChecker.check(getActivity(), auth, e, h.c(R.string.description_d_lu), finishOnSuccess, true);

                if (!success) {
                    return;
                }

                // Navigation waits for handleLoginResponse to call back. The home screen class
                // comes from AppContext.homeEntry, and the same class is recorded as the launch.
                IntentExtras.handleLoginResponse(getActivity(), auth, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        Intent intent = new Intent(UserRegistActivity.this.getActivity(), AppContext.homeEntry.getTargetClass());
                        startActivity(intent);
                        AppContext.router.launchRecorder.recordLaunch(AppContext.homeEntry.getTargetClass());
                    }
                });
            }
        });
    }

}
