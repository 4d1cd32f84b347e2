/*
 * Shows an account name and a phone-number field, and enables the get-code button only while the
 * input has more than 10 characters and passes IntentExtras.isPhoneNumber. That button hands the
 * number to UserInputVerificationActivity, which does the binding. The launch extras read in
 * onCreate decide the rest: a JSON AuthResponse, the user type and the switch-account flag drive
 * handleBack, which back, skip and not-tip all route through to carry on the login via
 * LoginHelper. Subclasses may override getLayoutId, isSkipAllowed and isMobileRequired. Message
 * 129 closes the page, and a touch outside the focused field hides the keyboard.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.KeyboardHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.BindMobileActivityPort;
import com.zhy.autolayout.AutoConstraintLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.h;

public class BindMobileActivity extends BaseActivity {

    private AutoConstraintLayout mainLayout;
    private TextView accountText;
    private EditText mobileInput;
    /**
     * Kept in a field so onDestroy can detach the same listener from the decor view's observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ColorFiltImageView clearButton;

    private ColorFiltButton verificationButton;
    private ColorFilterTextView notTipText;

    private ColorFilterTextView skipText;
    private AutoRelativeLayout backLayout;

    /**
     * Read from the "userType" extra with default 0; values 1, 2 and 3 each pick a branch in
     * handleBack, and any other value just finishes.
     */
    private int userType;
    /**
     * True only when launched through the first start overload, which always puts "login" as true;
     * it controls skip visibility and whether back is blocked.
     */
    private boolean loggedIn;
    private boolean fromSwitchAccount;

    private InputMethodManager inputMethodManager;
    /**
     * Stays null when launched through the name-only overload or when "userInfo" is empty, in
     * which case handleBack simply finishes.
     */
    private AuthResponse authResponse;
    private LoginHelper helper;

    /**
     * The AuthResponse travels as Gson JSON under "userInfo" so onCreate can parse it back into an
     * object.
     */
    public static void start(BaseActivity activity, String userName, AuthResponse authResponse, int userType, boolean fromSwitchAccount, ActivityLauncher.ActivityResultCallback callback) {

        Intent intent = new Intent(activity, getTargetClass(activity));
        intent.putExtra("userName", userName);
        intent.putExtra("userInfo", new Gson().toJson(authResponse));
        intent.putExtra("userType", userType);
        intent.putExtra("fromSwitchAccount", fromSwitchAccount);
        intent.putExtra("login", true);
        activity.startForResult(intent, callback);
    }

    /**
     * 不经登录流程启动，只带账号名
     */
    public static void start(BaseActivity activity, String userName, ActivityLauncher.ActivityResultCallback callback) {
        // Only "userName" is set, so onCreate leaves authResponse null, userType 0 and loggedIn
        // false, and the page hides its skip texts.
        Intent intent = new Intent(activity, getTargetClass(activity));
        intent.putExtra("userName", userName);
        activity.startForResult(intent, callback);
    }

    /**
     * Both start overloads resolve the launched class here: the port or landscape one by the
     * variant that runs.
     */
    public static Class<?> getTargetClass(BaseActivity activity) {

        return VersionSelector.chooseClassWhenL(BindMobileActivity.class, BindMobileActivityPort.class);
    }

    /**
     * 绑定手机号时，不再提醒
     */
    public static String getNotTipKey(String accountText) {
        // Per-account key saved with AppContext.settings; for account text "student01" it gives
        // "student01NotTipBindMobile".
        return accountText + "NotTipBindMobile";
    }

    /**
     * A subclass may return another layout, but it must contain every id looked up in onCreate or
     * the casts and listeners there fail.
     */
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        helper = new LoginHelper(this);
        mainLayout = (AutoConstraintLayout) findView(R.id.acl_main);
        backLayout = (AutoRelativeLayout) findView(R.id.user_back_parent);
        accountText = (TextView) findViewById(R.id.tv_account);

        notTipText = (ColorFilterTextView) findViewById(R.id.tv_not_tip);

        mobileInput = (EditText) findViewById(R.id.input_mobile);
        clearButton = (ColorFiltImageView) findViewById(R.id.cfiv_clear);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileInput.setText("");
            }
        });

        accountText.setText(getIntent().getStringExtra("userName"));
        String authStr = getIntent().getStringExtra("userInfo");
        // Parsed only when the extra is non-empty; otherwise authResponse keeps its null default.
        if (!TextUtils.isEmpty(authStr))
            authResponse = new Gson().fromJson(authStr, AuthResponse.class);
        userType = getIntent().getIntExtra("userType", 0);
        loggedIn = getIntent().getBooleanExtra("login", false);
        fromSwitchAccount = getIntent().getBooleanExtra("fromSwitchAccount", false);

        verificationButton = (ColorFiltButton) findViewById(R.id.cfb_get_verification_code);
        // Starts disabled; only the text watcher below enables it once the input looks like a
        // phone number.
        verificationButton.setEnabled(false);

        // Waits for the first layout pass that gives the button a non-zero height, hands it the
        // pad or phone drawable through h.b once, then removes itself so later layout passes skip
        // it.
        verificationButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (verificationButton.getHeight() > 0) {
                    h.b((View) verificationButton, ViewUtils.isPad(getActivity()) ? R.drawable.bg_unverification_button_pad : R.drawable.bg_unverification_button);
                    verificationButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        skipText = (ColorFilterTextView) findViewById(R.id.cftv_skip);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        verificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the number is read and the next page opens.
                hideKeyboard(verificationButton.getWindowToken());
                startVerification(mobileInput.getText().toString());
            }
        });

        notTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores true under the per-account key, then leaves exactly as skip does.
                AppContext.settings.saveByKey(getNotTipKey(accountText.getText().toString()), true);
                handleBack();
            }
        });

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 当edittext输入字符个数发生改变时调用

                int counts = s.length();
                // Needs at least 11 characters and a passing isPhoneNumber; a 10-digit entry keeps
                // the button disabled whatever the check says.
                if (counts > 10 && IntentExtras.isPhoneNumber(mobileInput.getText().toString())) {
                    verificationButton.setEnabled(true);
                    h.b(verificationButton, R.color.ls_color_white);
                    h.b((View) verificationButton, ViewUtils.isPad(getActivity()) ? R.drawable.bg_login_button_pad : R.drawable.bg_login_button);
                } else {
                    h.b(verificationButton, R.color.ls_bind_mobile_skip);
                    h.b((View) verificationButton, ViewUtils.isPad(getActivity()) ? R.drawable.bg_unverification_button_pad : R.drawable.bg_unverification_button);
                    // Disabled last in this branch, so a number that is edited back to an invalid
                    // one cannot still be submitted.
                    verificationButton.setEnabled(false);
                }

                // Uses GONE when empty, while the focus listener below uses INVISIBLE, so the two
                // can leave the field laid out differently.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // 收到 129 消息时关闭页面
        addMessageListener(129, (messageId, result) -> {
            // The message id and result are ignored; receiving message 129 always finishes the
            // page.
            onResultCallback(messageId, result);
        });

        mobileInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus clears the hint and shows the clear button only when there is text; losing
                // focus hides it and restores the hint.
                if (hasFocus) {
                    mobileInput.setHint("");
                    clearButton.setVisibility(!TextUtils.isEmpty(mobileInput.getText().toString()) ? View.VISIBLE : View.INVISIBLE);

                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    mobileInput.setHint(h.c(R.string.description_qsrsjhm));
                }
            }
        });

        KeyboardHelper keyboardHelper = new KeyboardHelper(getActivity());
        // The helper's listener is registered on the decor view so it sees keyboard-driven layout
        // changes; it is removed again in onDestroy.
        layoutListener = keyboardHelper.createLayoutListener(mainLayout, 0, null);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Order matters: without login the texts become INVISIBLE, then the skip check may
        // override them with GONE.
        if (!loggedIn) {
            notTipText.setVisibility(View.INVISIBLE);
            skipText.setVisibility(View.INVISIBLE);
            backLayout.setVisibility(View.VISIBLE);
        }
        if (!isSkipAllowed()) {
            notTipText.setVisibility(View.GONE);
            skipText.setVisibility(View.GONE);
        }
    }

    /** Whether the binding can be skipped (the skip and not-tip texts show). */
    protected boolean isSkipAllowed() {
        return true;
    }

    /** Whether a number must be bound: the back key then does not leave the page while logged in. */
    protected boolean isMobileRequired() {
        return false;
    }

    /**
     * Closes the page no matter which message or result arrived.
     */
    private void onResultCallback(int messageId, Object result) {
        finish();
    }

    /**
     * Back, skip and not-tip all end here; e.g. userType 2 switches to authResponse.server.domain
     * and then continues in onVerifyDone, while userType 3 runs verifyThenContinue and continues
     * in onBusinessCheck.
     */
    private void handleBack() {
        if (authResponse == null) {
            finish();
            return;
        }

        if (userType == 1) {
            // The campus check reports through checkBindResult, which only continues verification
            // when it gets false.
            helper.checkCampusSelection(authResponse, fromSwitchAccount, this::checkBindResult);
        } else if (userType == 2) {
            // authResponse.server must be non-null on this branch because its domain is read
            // directly.
            IntentExtras.switchServer(authResponse.server.domain, this, this::onVerifyDone);
        } else if (userType == 3) {
            helper.verifyThenContinue(authResponse, true, this::onBusinessCheck);
        } else {
            finish();
        }
    }

    private void checkBindResult(boolean done){
        if (!done) {
            // A true result ends the chain here with no further call.
            helper.verifyThenContinue(authResponse, true, this::finishAuth);
        }
    }

    private void finishAuth(boolean done) {
        helper.resetSampleFlag();
    }

    /**
     * The flag is not checked; subject selection opens and the loading dialog is hidden in either
     * case.
     */
    private void onVerifyDone(boolean done) {
        helper.openSubjectSelection(authResponse);
        helper.hideLoadingDialog();
    }

    /**
     * Finishes the page only when the check failed in the standard flavor, outside the personal
     * version, for a teacher in a business school; the sample flag is reset in every case.
     */
    private void onBusinessCheck(boolean done) {
        if (!done) {
            if (com.quanevan.AppFlavor.isStandard() && !AppContext.isPersonalVersion()) {
                if (AppContext.UserRole.isTeacher() && AppContext.PermissionConfig.isBusinessSchool()) {
                    finish();
                }
            }
        }

        helper.resetSampleFlag();
    }

    @Override
    public void onBackPressed() {
        // When a number is required and the user came from login, back does nothing; otherwise it
        // behaves like skip.
        if (isMobileRequired() && loggedIn) {
            return;
        }
        handleBack();
    }

    private void startVerification(String mobile) {
        // The number is re-checked here because this method takes it as a parameter, not from the
        // button's enabled state.
        if(!IntentExtras.isPhoneNumber(mobile)) {
            ToastUtils.makeText(this, h.c(R.string.message_tst_input_correct_phone_num),Toast.LENGTH_SHORT ).show();
            return;
        }

        // isLandscape is passed so the verification page can match this page's orientation.
        UserInputVerificationActivity.startForBindPhone(this, authResponse, userType, mobile, fromSwitchAccount, isLandscape(), new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
            }
        });

    }

    /**
     * Returns true only for an EditText and a touch strictly outside its window bounds; with left
     * 100 and width 200, x of 100 or 300 counts as outside.
     */
    private boolean isTouchOutside(View v, MotionEvent event) {
        // 焦点在输入框上时，判断点击位置是否落在输入框之外
        if (v != null && (v instanceof EditText)) {
            // 得到输入框在屏幕中上下左右的位置
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            // 判断当前点击屏幕的位置是否在输入框的区域之内
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        } else {
            // 如果焦点不是EditView，跟随焦点不变
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press is handled, so a drag or release never hides the keyboard a
        // second time.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // 如果不是落在EditView区域，隐藏键盘
            if (isTouchOutside(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.onTouchEvent(event);
    }

    private void hideKeyboard(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so the call is skipped.
        if (token != null) {
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (layoutListener != null) {
            // Detaching the listener stops the decor view observer from holding on to it after the
            // activity is destroyed.
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
