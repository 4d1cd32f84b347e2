/*
 * Runs the phone-entry step of SMS login. The field is prefilled with the phone stored under
 * "phone" in the "data" preferences, which UserInputVerificationActivity writes after a successful
 * login. The login button changes style as the text reaches or leaves 11 characters, and a click
 * validates the number. A valid number is looked up with queryUserServers; when at least one
 * server comes back, its first domain becomes the server domain and
 * UserInputVerificationActivity.startWithPhone opens the code screen. The landscape keyboard
 * listener is added in onCreate and removed in onDestroy.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.UserServerResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.KeyboardHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.UserLoginNoteVerificationActivityPort;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.h;

public class UserLoginNoteVerificationActivity extends BaseActivity {

    private EditText phoneInput;
    private ColorFiltButton loginButton;
    private AutoRelativeLayout backLayout;
    /**
     * Holds the prefilled value and, after a tap, the trimmed text that is passed to the next
     * screen.
     */
    private String phoneNumber;
    private ColorFiltImageView clearButton;
    private View mainLayout;
    private ImageView iconBg;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static void startVerification(BaseActivity activity, boolean isLandscape) {
        // Unlike UserInputVerificationActivity.resolveActivityClass, the class here follows the
        // isLandscape argument: this class when true, the Port subclass otherwise.
        Intent in = new Intent(activity, isLandscape ? UserLoginNoteVerificationActivity.class : UserLoginNoteVerificationActivityPort.class);
        activity.startActivity(in);
    }

    /**
     * onCreate inflates whatever this returns, so a subclass can supply another layout.
     */
    protected int getLayoutResId() {
        return R.layout.user_sms_verification_login_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        initViews();
        if (!AppContext.isKeyboardAdjustDisabled() && isLandscape()) {
            layoutListener = new KeyboardHelper(getActivity()).createLayoutListener(mainLayout, AppContext.managers.screenAdapter.scale(10), null);
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }


    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.input_username_edittext);
        loginButton = (ColorFiltButton) findViewById(R.id.login_btn);
        clearButton = (ColorFiltImageView) findViewById(R.id.cfiv_clear);
        backLayout = (AutoRelativeLayout) findViewById(R.id.user_back_parent);
        iconBg = (ImageView) findViewById(R.id.inst_icon_bg);
        mainLayout = (AutoRelativeLayout) findViewById(R.id.login_main_layout);

        SharedPreferences settings = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        // The default "" leaves the field empty and skips the active styling below.
        phoneNumber = settings.getString("phone", "");
        if (phoneNumber != null) {
            phoneInput.setText(phoneNumber);
            // Only a stored number of exactly 11 characters gets the active button style and a
            // visible clear button at startup.
            if (phoneNumber.length() == 11) {
                loginButton.setBackgroundDrawable(h.b(isLandscape() ? R.drawable.bg_login_button_pad : R.drawable.bg_login_button));
                loginButton.setTextColor(h.a(R.color.text_button_login_color));
                clearButton.setVisibility(View.VISIBLE);
            }
        }

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is cleared while the field has focus and restored when focus leaves.
                if (hasFocus) {
                    phoneInput.setHint("");
                } else {
                    phoneInput.setHint(h.c(R.string.description_qsrsjh));
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //给输入框注册一个监听器
        //当phoneInput中文本有所变化时，就会执行如下几个回调方法
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every edit first switches to the inactive look and hides the clear button.
                // afterTextChanged then restores the right state from the new length.
                loginButton.setBackgroundDrawable(h.b(isLandscape() ? R.drawable.bg_unverification_button_pad : R.drawable.bg_unverification_button));
                loginButton.setTextColor(h.a(R.color.ls_bind_mobile_skip));
                clearButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //如果输入框的长度为11时
                if (s.length() == 11) {
                    //给登录按钮设置样式
                    loginButton.setBackgroundDrawable(h.b(isLandscape() ? R.drawable.bg_login_button_pad : R.drawable.bg_login_button));
                    loginButton.setTextColor(h.a(R.color.text_button_login_color));
                } else {
                    //否则 给登录按钮设置样式
                    loginButton.setBackgroundDrawable(h.b(isLandscape() ? R.drawable.bg_unverification_button_pad : R.drawable.bg_unverification_button));
                    loginButton.setTextColor(h.a(R.color.ls_bind_mobile_skip));
                }
                //如果长度大于0，清除按钮可见
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        //清除按钮
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the watcher, which switches the button to the inactive
                // look and hides this clear button.
                phoneInput.setText("");
            }
        });

        //注册监听器
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button style never blocks the click. Validity is decided only by
                // isPhoneNumber on the trimmed text.
                hideKeyboard();
                AppContext.clickFeedback.trigger();

                phoneNumber = phoneInput.getText().toString().trim();
                if (!IntentExtras.isPhoneNumber(phoneNumber)) {
                    ToastUtils.makeText(UserLoginNoteVerificationActivity.this, h.c(R.string.message_tst_input_correct_phone_num), Toast.LENGTH_SHORT).show();
                } else {
                    // The code screen opens only when the lookup succeeds and returns at least one
                    // server.
                    checkPhoneRegistered(phoneNumber, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                UserInputVerificationActivity.startWithPhone(getActivity(), phoneNumber, isLandscape());
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * 检查该手机号码是否存在
     */
    private void checkPhoneRegistered(final String phone, final FinishCallback callback) {
        ServiceApi.CenterApi.queryUserServers(phone, new ServiceCallback<UserServerResponse>() {
            @Override
            public void onFinish(UserServerResponse response, Exception e) {
                // check is given a null tip. On failure the response message, if there is a
                // response, is shown instead.
                if (ResponseChecker.check(UserLoginNoteVerificationActivity.this, response, e, null)) {
                    // A passing response with no servers reports false without any message, so
                    // nothing changes on screen.
                    if (response.servers != null && response.servers.size() > 0) {
                        // Only the first returned server's domain is applied.
                        GlobalConfig.setServerDomain(response.servers.get(0).domain, true);
                        callback.onFinish(true);
                    } else {
                        callback.onFinish(false);
                    }
                } else {
                    if (response != null) {
                        ToastUtils.show(UserLoginNoteVerificationActivity.this.getActivity(), response.message);
                    }
                    callback.onFinish(false);
                }
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Skips the call when there is no focused view or window token, so a null focus is never
        // dereferenced.
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener only when onCreate attached it in landscape.
        if (layoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
