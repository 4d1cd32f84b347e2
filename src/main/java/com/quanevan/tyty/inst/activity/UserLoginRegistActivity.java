/*
 * Runs the sign-in screen: password login, a registration form that flips in on the same page,
 * guest login, WeChat and QQ login through ShareSDK, and links to the SMS, scan-code,
 * password-recovery and register screens. onCreate sets the layout from getLayoutId, then init
 * reads the target class name and login action from the intent into a LoginHelper, wires every
 * view in initViews, and registers a keyboard layout listener that onDestroy removes.
 * Registration, guest and third-party logins each store the AuthResponse in AppContext and then
 * hand over to loginHelper.checkUpdatesThen. The passwordFilled and passwordToggling flags are
 * shared by the text watchers, the eye-icon handler and the saved-account fillers, so that a
 * password filled in by code is emptied rather than shown in clear text.
 */
package com.quanevan.tyty.inst.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.UserBean;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.eRegisterType;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.KeyboardHelper;
import com.quanevan.tyty.common.tools.RegisterValidator;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.PasswordInputUtils;
import com.quanevan.tyty.inst.activity.permission.ClassPermissionChecker;
import com.quanevan.tyty.inst.customView.GetVerificationButton;
import com.mob.tools.utils.UIHandler;
import com.zhy.autolayout.AutoConstraintLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import solid.ren.skinlibrary.b.h;

/**
 * Acts as its own click listener for every button, as the ShareSDK PlatformActionListener for
 * third-party authorization, and as the Handler.Callback that receives the status messages posted
 * through UIHandler.
 */
public class UserLoginRegistActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {

    /**
     * Kept for the LoadingDialog and RegisterValidator calls, which need a Context outside lambdas
     * and anonymous classes.
     */
    private Context context = this;
    private View loginLayout;
    private View registerLayout;
    private AutoRelativeLayout backLayout;
    /**
     * Clock time of the back press that last showed the exit toast. onKeyDown compares the next
     * press against it with a 2000 ms window.
     */
    private long lastBackPressedTime;
    /**
     * Tells which face of the login/register flip is showing. Only toggleRegisterLayout changes
     * it, and it picks the flip direction.
     */
    private boolean isRegisterShown = false;
    /**
     * tapTimer and tapCount count two-finger taps in onTouchEvent. The timer clears both after
     * 3000 ms.
     */
    private Timer tapTimer;
    private int tapCount = 0;
    /**
     * Both values come from intent extras and are passed to LoginHelper.
     * ClassPermissionChecker.check(loginAction) also decides whether the back row shows, whether a
     * saved account is prefilled, and whether login waits for loadStartup.
     */
    private String targetClassName;
    private String loginAction = "";
    /**
     * True while the password field holds a saved password that code put there. Revealing the
     * password with the eye icon then empties the field instead of showing it.
     */
    private boolean passwordFilled;
    private LoginHelper loginHelper;
    private ColorFiltImageView passwordVisibleIcon;
    private ColorFiltImageView clearUsernameIcon;
    private ColorFiltImageView clearPasswordIcon;
    private CircleImageView userPhoto;
    private ColorFiltImageView scanCodeLoginIcon;
    private TextView scanCodeLoginText;
    /**
     * Pixel offset handed to the keyboard layout listener. It is computed in init from 188 or 279
     * design units, depending on isForParent.
     */
    private int keyboardOffset;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Created on the first tap of the history icon and reused on later taps, which only toggle it.
     */
    private PopupWindow historyUsersPopup;
    /**
     * Set by the eye-icon handler just before it changes the password field. While it is set, the
     * next password text change skips the clear-icon update and resets the flag.
     */
    private boolean passwordToggling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before init, because init and initViews look up views by id.
        setContentView(getLayoutId());
        init(isForParent());
    }

    protected EditText usernameEdit;
    protected EditText passwordEdit;
    protected TextView forgotPasswordText;
    protected TextView registerText;

    protected TextView mobileLoginText;
    protected CheckBox agreementCheckBox;
    protected TextView agreementText;
    protected View agreementLayout;
    /**
     * Computed once when the object is constructed, from requirePrivacyAgreement. With the base
     * method returning false it starts true, so showPrivacyDialogIfNeeded never blocks a click.
     */
    protected boolean privacyAgreed = !requirePrivacyAgreement();

    private AutoConstraintLayout usernameLayout;

    private ColorFiltImageView historyUsersIcon;

    protected void init(boolean isForParent) {

        Intent intent = getIntent();

        targetClassName = intent.getStringExtra("targetClassName");

        loginAction = intent.getStringExtra("login_action_key");

        // The helper is created and given the target and action before any view can trigger a
        // login through it.
        loginHelper = new LoginHelper(getActivity());

        loginHelper.setCredentials(targetClassName, loginAction);

        initViews();

        // The isTmallGenie variant never finds loginLayout (see initLayouts), so it gets no
        // keyboard listener and keyboardOffset stays 0.
        if (!AppContext.isTmallGenie()) {

            keyboardOffset = AppContext.AppModules.dimens.heightPx(isForParent ? 188 : 279);

            // When the keyboard shows, the callback hides the top icon, its background and the
            // register link, and it shows them again when the keyboard closes. The null checks
            // cover layouts that lack these views.
            globalLayoutListener = new KeyboardHelper(getActivity()).createLayoutListener(loginLayout, keyboardOffset, show -> {

                if (show) {

                    if (leftTopIcon != null && instIconBackground != null) {

                        leftTopIcon.setVisibility(View.INVISIBLE);

                        instIconBackground.setVisibility(View.INVISIBLE);
                    }

                    if (registerText != null) {

                        registerText.setVisibility(View.INVISIBLE);
                    }

                } else {

                    if (leftTopIcon != null && instIconBackground != null) {

                        leftTopIcon.setVisibility(View.VISIBLE);

                        instIconBackground.setVisibility(View.VISIBLE);
                    }

                    if (registerText != null) {

                        registerText.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Registered on the decor view so that every layout pass is seen. onDestroy
            // unregisters the same listener instance.
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }

        // Clears the focus so the username field does not start focused.
        if (usernameEdit.isFocusable()) usernameEdit.clearFocus();

        // Assigned only after initViews has run. hideKeyboard depends on it, so no handler that
        // hides the keyboard may run before init finishes.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initViews() {

        // Must run first, so that the register face is already GONE before the login views are set
        // up.
        initLayouts();

        agreementLayout = findView(R.id.login_checkbox_layout);

        agreementCheckBox = (CheckBox) findView(R.id.login_checkbox);

        agreementText = (TextView) findView(R.id.login_checkbox_text);

        passwordVisibleIcon = (ColorFiltImageView) findView(R.id.password_visible);

        userPhoto = findViewById(R.id.iv_user_photo);

        usernameLayout = (AutoConstraintLayout) findView(R.id.acl_user_name);

        leftTopIcon = (CircleImageView) findView(R.id.left_top_icon);

        clearUsernameIcon = (ColorFiltImageView) findView(R.id.cfiv_clear);

        clearPasswordIcon = (ColorFiltImageView) findView(R.id.cfiv_clear_password);

        clearPasswordIcon.setOnClickListener(v -> passwordEdit.setText(""));

        // Clearing the username also empties the password, matching the username watcher, which
        // does the same whenever the name becomes empty.
        clearUsernameIcon.setOnClickListener(v -> {

            usernameEdit.setText("");

            passwordEdit.setText("");
        });

        instIconBackground = (ImageView) findView(R.id.inst_icon_bg);

        usernameEdit = findViewById(R.id.input_username_edittext);

        usernameEdit.setHint(h.c(R.string.description_qsrsjhhyhm));

        historyUsersIcon = (ColorFiltImageView) findView(R.id.history_users);// 需要点击展开

        // The history icon shows only when at least one saved account exists. An empty or null
        // list hides it.
        List<UserBean> userList = AppContext.accountManager.getUserList();

        if (userList != null && AppContext.accountManager.getUserList().size() > 0)

            historyUsersIcon.setVisibility(View.VISIBLE);

        else

            historyUsersIcon.setVisibility(View.GONE);

        passwordEdit = findViewById(R.id.input_password_edittext);

        passwordEdit.setHint(h.c(R.string.description_qsrmm));

        loginButton = (ColorFiltButton) findViewById(R.id.login_btn);

        forwardRegisterButton = (Button) findViewById(R.id.forwad_regist_btn);

        wechatLoginButton = (Button) findViewById(R.id.wx_login_btn);

        qqLoginButton = (Button) findViewById(R.id.qq_login_btn);

        quickLoginText = (TextView) findViewById(R.id.quick_login);

        mobileLoginIcon = findViewById(R.id.cfiv_mobile_login);

        // The SMS and scan-code entries are not present in every layout, so each one is wired only
        // if it was found.
        if(mobileLoginIcon != null)

            mobileLoginIcon.setOnClickListener(this);

        mobileLoginText = findViewById(R.id.tv_mobile_login);

        if (mobileLoginText != null)

            mobileLoginText.setOnClickListener(this);

        scanCodeLoginIcon = findViewById(R.id.cfiv_scanning_code_login);

        if(scanCodeLoginIcon != null)

            scanCodeLoginIcon.setOnClickListener(this);

        scanCodeLoginText = findViewById(R.id.tv_scanning_code_login);

        if (scanCodeLoginText != null)

            scanCodeLoginText.setOnClickListener(this);

        // The register form, the third-party buttons and the guest link are looked up only outside
        // the isTmallGenie variant. In that variant these fields stay null.
        if (!AppContext.isTmallGenie()) {

            registerPhoneEdit = (EditText) findViewById(R.id.regist_phone_nummber);

            passwordEdit.setHint(h.c(R.string.description_qsrmm));

            registerPasswordEdit = (EditText) findViewById(R.id.regist_pwd);

            registerRepeatPasswordEdit = (EditText) findViewById(R.id.regist_rep_pwd);

            verificationCodeEdit = (EditText) findViewById(R.id.verification_code);

            verificationButton = (GetVerificationButton) findViewById(R.id.get_verification_code_btn);

            registerButton = (Button) findViewById(R.id.regist_btn);

            returnButton = (Button) findViewById(R.id.return_btn);

            /* 设置监听 */
            forwardRegisterButton.setOnClickListener(this);

            wechatLoginButton.setOnClickListener(this);

            qqLoginButton.setOnClickListener(this);

            quickLoginText.setOnClickListener(this);

            registerButton.setOnClickListener(this);

            returnButton.setOnClickListener(this);

            verificationButton.setOnClickListener(this);

            setTextRes(loginButton, R.string.button_d_lu);

            // The R.id.view element is hidden in both branches. Only the whole Tencent login row
            // depends on isTencentLoginHidden.
            if (AppContext.isTencentLoginHidden()) {

                findViewById(R.id.tencent_login_layout).setVisibility(View.GONE);

                findViewById(R.id.view).setVisibility(View.GONE);

            } else {

                findViewById(R.id.view).setVisibility(View.GONE);
            }
        }

        forgotPasswordText = findViewById(R.id.forgot_pwd_tv);

        registerText = findViewById(R.id.regist_tv);

        if (AppContext.isRegisterHidden())

            registerText.setVisibility(View.GONE);

        // The inst and isTmallGenie variants use the plain register label. All other builds use
        // the button_xyhzc text.
        if (AppContext.isInstVersion || AppContext.isTmallGenie())

            setTextRes(registerText, R.string.button_regist);

        else

            setTextRes(registerText, R.string.button_xyhzc);

        setTextRes(forgotPasswordText, R.string.button_wjmm);

        historyUsersIcon.setOnClickListener(this);

        loginButton.setOnClickListener(this);

        forgotPasswordText.setOnClickListener(this);

        registerText.setOnClickListener(this);

        isRegisterShown = false;

        // Runs after every view is found, so that subclass overrides of applyLoginMode can change
        // them.
        applyLoginMode(true);

        initPasswordToggle();

        backLayout = (AutoRelativeLayout) findView(R.id.user_back_parent);

        // The back row shows only when ClassPermissionChecker.check(loginAction) is true. Tapping
        // it hides the keyboard and finishes the screen.
        backLayout.setVisibility(ClassPermissionChecker.check(loginAction) ? View.VISIBLE : View.GONE);

        backLayout.setOnClickListener(view -> onBackClick(view));

        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The eye icon follows the field on every change: it is visible when the field has
                // text and invisible when it is empty.
                passwordVisibleIcon.setVisibility(TextUtils.isEmpty(passwordEdit.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
                // For a normal edit, the clear icon tracks whether the field has text. For a
                // change caused by the eye toggle, only the flag is reset.
                if (!passwordToggling) {
                    passwordVisibleIcon.setVisibility(TextUtils.isEmpty(passwordEdit.getText().toString()) ? View.INVISIBLE : View.VISIBLE);

                    clearPasswordIcon.setVisibility(!TextUtils.isEmpty(passwordEdit.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
                } else {
                    passwordToggling = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        PasswordInputUtils.setup(passwordEdit);

        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty username also empties the password, so a password is never left behind
                // without its account.
                if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
                    passwordEdit.setText("");
                }
                clearUsernameIcon.setVisibility(TextUtils.isEmpty(usernameEdit.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
                    userPhoto.setVisibility(View.INVISIBLE);
                } else {
                    // The list is scanned for an entry whose name equals the field exactly. Each
                    // non-matching entry hides the photo, and the first match shows its photo,
                    // fills its password, marks it as filled and stops. For example, with saved
                    // names "amy" then "bob", typing "bob" first hides the photo for "amy", then
                    // fills the data for "bob".
                    for (UserBean userBean : AppContext.accountManager.getUserList()) {
                        if (userBean.name.equals(usernameEdit.getText().toString())) {
                            userPhoto.setVisibility(View.VISIBLE);
                            AppContext.imageLoader.displayUserPhoto(userBean.photoUrl, userPhoto);
                            passwordEdit.setText(userBean.password);
                            passwordEdit.setSelection(userBean.password.length());

                            passwordFilled = true;

                            // A saved password is always put back into hidden mode, so a filled
                            // password is never shown in clear text.
                            if (passwordVisibleIcon.isSelected()) {
                                passwordVisibleIcon.setSelected(false);
                                setImageRes(passwordVisibleIcon, AppContext.isTmallGenie() ? R.drawable.ic_tmall_login_close : R.drawable.icon_login_eye_close);
                                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            }
                            return;
                        } else {
                            userPhoto.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });

        usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change on the username field hides both password icons. While focused,
                // the hint is cleared and the clear icon follows the text. On blur, the hint comes
                // back.
                passwordVisibleIcon.setVisibility((View.GONE));
                clearPasswordIcon.setVisibility((View.GONE));
                if (hasFocus) {
                    usernameEdit.setHint("");

                    clearUsernameIcon.setVisibility(!TextUtils.isEmpty(usernameEdit.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
                } else {
                    clearUsernameIcon.setVisibility(View.INVISIBLE);
                    usernameEdit.setHint(h.c(R.string.description_qsrsjhhyhm));
                }
            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the password field brings back the icons that the username focus
                // handler hid, each shown only when the field has text.
                clearUsernameIcon.setVisibility(View.INVISIBLE);
                if (hasFocus) {
                    passwordEdit.setHint("");
                    passwordVisibleIcon.setVisibility(TextUtils.isEmpty(passwordEdit.getText().toString()) ? View.INVISIBLE : View.VISIBLE);

                    clearPasswordIcon.setVisibility(!TextUtils.isEmpty(passwordEdit.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
                } else {
                    passwordEdit.setHint(h.c(R.string.description_qsrmm));
                }
            }
        });

        // When check(loginAction) is false, the first saved account is prefilled. Setting the name
        // also fires the username watcher, and the password is then set again explicitly, with the
        // cursor moved to the end of each field.
        if (!ClassPermissionChecker.check(loginAction)) {

            List<UserBean> savedUsers = AppContext.accountManager.getUserList();

            if (savedUsers.size() > 0) {
                UserBean userBean = savedUsers.get(0);
                usernameEdit.setText(userBean.name);
                usernameEdit.setSelection(userBean.name.length());
                passwordEdit.setText(userBean.password);
                passwordEdit.setSelection(userBean.password.length());

                passwordFilled = true;

                if (passwordVisibleIcon.isSelected()) {
                    passwordVisibleIcon.setSelected(false);
                    setImageRes(passwordVisibleIcon, AppContext.isTmallGenie() ? R.drawable.ic_tmall_login_close : R.drawable.icon_login_eye_close);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Hidden after the fill, because the password watcher has just made the clear icon
                // visible for the new text.
                clearPasswordIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onBackClick(View v) {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {

            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        finish();
    }

    private void initPasswordToggle() {
        // A touch listener is used instead of a click listener. The handler consumes every event
        // and acts only on ACTION_UP.
        passwordVisibleIcon.setOnTouchListener((v, event) -> onPasswordToggleTouch(v, event));
    }

    /**
     * Consumes every touch on the eye icon, so it never receives a normal click. The mode changes
     * only on ACTION_UP. 145 is the value of TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
     * which the first branch sets. Any other input type is treated as hidden and switches to visible.
     */
    private boolean onPasswordToggleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int inputType = passwordEdit.getInputType();
            // Set before setInputType and any setText below, so that the password watcher treats
            // the resulting change as part of the toggle.
            passwordToggling = true;
            if (inputType != 145) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // The selected state of the icon tracks the visible mode. Switching to visible while
            // passwordFilled is true empties the field, so a saved password cannot be revealed,
            // and the user types a new one.
            if (passwordVisibleIcon.isSelected()) {
                passwordVisibleIcon.setSelected(false);
                setImageRes(passwordVisibleIcon, AppContext.isTmallGenie() ? R.drawable.ic_tmall_login_close : R.drawable.icon_login_eye_close);
            } else {
                passwordVisibleIcon.setSelected(true);
                setImageRes(passwordVisibleIcon, AppContext.isTmallGenie() ? R.drawable.ic_tmall_login_open : R.drawable.icon_login_eye_open);

                if (passwordFilled) {
                    passwordEdit.setText("");
                    passwordFilled = false;
                }
            }

            Editable etable = passwordEdit.getText();
            // Moves the cursor to the end of the current text after the mode change.
            passwordEdit.setSelection(etable.length());
        }
        return true;
    }

    private void initLayouts() {

        // Outside the isTmallGenie variant, both faces are found and the register face starts
        // GONE. In that variant both fields stay null, and the flip methods then do nothing.
        if (!AppContext.isTmallGenie()) {

            loginLayout = findViewById(R.id.login_main_layout);

            registerLayout = findViewById(R.id.regist_layout);

            registerLayout.setVisibility(View.GONE);
        }
    }

    protected ColorFiltButton loginButton;

    protected ColorFiltImageView mobileLoginIcon;

    private EditText verificationCodeEdit;
    private EditText registerPhoneEdit;
    private EditText registerPasswordEdit;
    private EditText registerRepeatPasswordEdit;
    private Button registerButton;
    private Button returnButton;
    private Button forwardRegisterButton;
    private Button wechatLoginButton;
    private Button qqLoginButton;
    protected TextView quickLoginText;
    private GetVerificationButton verificationButton;
    private CircleImageView leftTopIcon;
    private ImageView instIconBackground;

    private LoadingDialog loadingDialog;

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Each branch handles one button or link.
        int vId = v.getId();

        // 登录
        if (vId == R.id.login_btn) {

            // When the privacy dialog is shown, the click stops here. Confirming the dialog
            // replays this click, and the check then passes.
            if (showPrivacyDialogIfNeeded(loginButton)) return;

            hideKeyboard(loginButton.getWindowToken());

            // Only the username is trimmed. Spaces in the password are kept as typed.
            final String username = usernameEdit.getText().toString().trim();

            final String password = passwordEdit.getText().toString();

            // There are three login paths: trial builds validate the input and log in through the
            // helper; when check(loginAction) holds, login waits for loadStartup and goes ahead
            // only if that reports true; otherwise the helper logs in at once.
            if (AccessGuard.isTrialBuild()) {

                loginHelper.validateAndLogin(username, password);

            } else if (ClassPermissionChecker.check(loginAction)) {

                loginHelper.loadStartup(succ -> loginAfterStartup(username, password, succ));

            } else {
                loginHelper.login(username, password);
            }

        }

        // 切换到注册界面
        else if (vId == R.id.forwad_regist_btn) {

            toggleRegisterLayout();

        }

        // 微信第三方登录
        else if (vId == R.id.wx_login_btn) {

            // WeChat goes through authorizePlatform, which can reuse a cached valid authorization.
            // QQ always starts a new authorize call.
            Wechat wechat = new Wechat();

            authorizePlatform(wechat);

        }

        // QQ第三方登录
        else if (vId == R.id.qq_login_btn) {

            qqLogin();

        }

        //游客快速登录
        else if (vId == R.id.quick_login) {

            guestLogin();

        }

        //  获取验证码
        else if (vId == R.id.get_verification_code_btn) {

            String phoneNum = registerPhoneEdit.getText().toString().trim();

            // The button countdown starts only when sending succeeded. On failure the button stays
            // usable at once.
            IntentExtras.sendVerificationCode(activityContext, phoneNum, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (success) verificationButton.startCountdown(10);
                }
            });

        } else if (vId == R.id.regist_btn) {

            // The phone number and the code are trimmed. Both password fields are passed exactly
            // as typed.
            register(registerPhoneEdit.getText().toString().trim(), registerPasswordEdit.getText().toString(), registerRepeatPasswordEdit.getText().toString(), verificationCodeEdit.getText().toString().trim());

        }

        // 回到登录界面
        else if (vId == R.id.return_btn) {

            toggleRegisterLayout();

        } else if (vId == R.id.forgot_pwd_tv) {

            // The trimmed username is passed on. The zero transitions switch screens without
            // animation, and then the sound effect plays.
            RetrievePasswordActivity.openActivity(getActivity(), usernameEdit.getText().toString().trim(), !isForParent());
            overridePendingTransition(0, 0);

            soundPlayer.play(SoundEffectIds.forgotPassword);

        } else if (vId == R.id.regist_tv) {

            if (showPrivacyDialogIfNeeded(registerText)) return;

            // Registration is routed in order: official builds prompt for a phone number and put
            // it into both fields, inst builds open the INST register screen, and all other builds
            // open the screen from activityProvider.
            if (AccessGuard.isOfficialBuild()) {

                loginHelper.promptPhoneRegister(phoneNumber -> fillAccount(phoneNumber));

            } else if (AppContext.isInstVersion) {

                INSTUserRegistActivity.start(getActivity(), isForParent());

            } else {

                startActivity(new Intent(getActivity(), AppContext.activityProvider.getRegisterActivity(isForParent())));
            }

        } else if (vId == R.id.history_users) {

            if (historyUsersPopup == null) {

                // The first tap only builds the popup through accountManager. Choosing an entry
                // fills both fields, moves the focus to the username and puts the password into
                // hidden mode, like the username watcher does.
                historyUsersPopup = AppContext.accountManager.showSheetMenuBelowInputUsernameEditText(getActivity(), historyUsersIcon, AppContext.isTmallGenie() ? usernameEdit : usernameLayout, (name, password2) -> {

                    usernameEdit.setText(name);
                    usernameEdit.setSelection(name.length());
                    passwordEdit.setText(password2);
                    passwordEdit.setSelection(password2.length());

                    usernameEdit.requestFocus();
                    clearPasswordIcon.setVisibility(View.INVISIBLE);

                    passwordFilled = true;

                    if (passwordVisibleIcon.isSelected()) {
                        passwordVisibleIcon.setSelected(false);
                        setImageRes(passwordVisibleIcon, AppContext.isTmallGenie() ? R.drawable.ic_tmall_login_close : R.drawable.icon_login_eye_close);
                        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                });

            } else {

                // Later taps toggle the popup. Opening it turns the icon from 0 to 180 degrees
                // over 200 ms, shows the popup 10 width units to the left under the username row,
                // and hides the keyboard.
                if (historyUsersPopup.isShowing()) {

                    historyUsersPopup.dismiss();

                } else {

                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 180);

                    valueAnimator.setInterpolator(new LinearInterpolator());

                    valueAnimator.addUpdateListener(animation -> {

                        int value = (int) animation.getAnimatedValue();

                        historyUsersIcon.setRotation(value);
                    });

                    valueAnimator.setDuration(200);

                    valueAnimator.start();

                    historyUsersPopup.showAsDropDown(AppContext.isTmallGenie() ? usernameEdit : usernameLayout, -AppContext.AppModules.dimens.widthPx(10), 0);

                    hideKeyboard(historyUsersIcon.getWindowToken());
                }

            }
        } else if (vId == R.id.cfiv_mobile_login || vId == R.id.tv_mobile_login) {

            UserLoginNoteVerificationActivity.startVerification(getActivity(), isForParent());

        } else if(vId == R.id.cfiv_scanning_code_login || vId == R.id.tv_scanning_code_login) {

            ScanCodeToLoginActivity.start(this);
        }
    }

    private void loginAfterStartup(final String username, final String password, boolean isStartupShow) {

        // The stored credentials are used only when loadStartup reported true. On false nothing
        // happens.
        if (isStartupShow) loginHelper.login(username, password);
    }

    private void fillAccount(String msg) {

        // The same value goes into both fields, so the account registered by phone number starts
        // with that number as its password.
        usernameEdit.setText(msg);

        passwordEdit.setText(msg);
    }

    /**
     * Returns true when the click must stop because the dialog was shown. Confirm marks the
     * privacy terms as agreed, ticks the checkbox and calls performClick on the view, so the
     * original handler runs again and now passes. Cancel leaves privacyAgreed false.
     */
    private boolean showPrivacyDialogIfNeeded(View view) {

        if (!privacyAgreed) {

            new MessageDialog(getActivity()).setTitleText("温馨提示").setMessageText("请阅读并同意《隐私政策》和《服务使用协议》")
                    .setCancelText(h.c(R.string.button_q_xiao)).setConfirmButton(h.c(R.string.button_t_yi), new MessageDialog.DialogClickListener() {
                        @Override
                        public void onClick(View v) {

                            privacyAgreed = true;

                            agreementCheckBox.setChecked(true);

                            view.performClick();

                        }
                    }).show();

            return true;
        }

        return false;
    }

    private void toggleRegisterLayout() {

        // Flips the flag before it starts the animation, so the flag names the face that is being
        // shown.
        if (isRegisterShown) {

            isRegisterShown = false;
            showLoginLayout();

        } else {

            isRegisterShown = true;
            showRegisterLayout();
        }
    }

    private void register(String username, String password, String cPassword, String code) {

        // If the phone number or passwords fail validation, the method stops before any dialog or
        // network call.
        if (!RegisterValidator.validate(context, username, password, cPassword)) return;

        showLoadingDialog(h.c(R.string.message_dia_registing));

        ServiceApi.userService.registerWithCode(username, password, cPassword, eRegisterType.mobile, "", code, new ServiceCallback<AuthResponse>() {
            @Override
            public void onFinish(AuthResponse authResponse, Exception e) {
                // The dialog is closed before the result is checked, so it goes away on success
                // and on failure. Only a success stores the authorization.
                loadingDialog.dismiss();
                // The auth response is saved before it is applied. checkUpdatesThen gets false
                // here and true for guest and third-party logins.
                if (ResponseChecker.isSuccess(UserLoginRegistActivity.this, authResponse, e, h.c(R.string.message_tst_register), true)) {
                    AppContext.setAuth(authResponse);
                    AppContext.setAuth(authResponse);

                    loginHelper.checkUpdatesThen(false, UserLoginRegistActivity::onAuthFinished);
                }
            }
        });
    }

    /**
     * The result of checkUpdatesThen needs no further action on this screen.
     */
    private static void onAuthFinished(boolean succ) {

    }

    private void guestLogin() {

        // A guest account is registered with empty credentials and the Guest type. On success it
        // is handled like a third-party login, with true passed to checkUpdatesThen.
        showLoadingDialog(h.c(R.string.message_dia_logining));

        ServiceApi.userService.register("", "", "", eRegisterType.Guest, new ServiceCallback<AuthResponse>() {
            @Override
            public void onFinish(AuthResponse authResponse, Exception e) {
                loadingDialog.dismiss();
                if (ResponseChecker.isSuccess(UserLoginRegistActivity.this, authResponse, e, h.c(R.string.description_d_lu), false)) {
                    AppContext.setAuth(authResponse);

                    AppContext.setAuth(authResponse);

                    loginHelper.checkUpdatesThen(true, UserLoginRegistActivity::onAuthFinished);
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A second back press within 2000 ms finishes the screen. Any other press only shows the
        // toast and resets the window. For example, a press at 10000 after the last one at 0 gives
        // a gap of 10000, so the toast shows and 10000 is stored; a press at 11500 then gives a
        // gap of 1500 and finishes. A gap of exactly 2000 also finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (AppContext.services.clock.now() - lastBackPressedTime > 2000) {
                ToastUtils.makeText(UserLoginRegistActivity.this, h.c(R.string.message_tst_one_more_exit), Toast.LENGTH_SHORT)
                        .show();
                lastBackPressedTime = AppContext.services.clock.now();
            } else {
                finish();
            }

            // Returning true consumes the back key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showLoadingDialog(String msg) {

        // One dialog is created lazily and reused. It is shown first and then given the message
        // for the current operation.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(context, R.layout.dialog_login_layout);

        loadingDialog.show();
        loadingDialog.setMessage(msg);
    }

    private void qqLogin() {

        // QQ signs in through the QZone platform, and the result comes back through onComplete,
        // onError or onCancel.
        Platform qQ = ShareSDK.getPlatform(QZone.NAME);

        qQ.setPlatformActionListener(this);

        qQ.authorize();
    }

    private void loginWithPlatform(String type, final String token, final String id, final boolean isTestAuth) {
        // ShareSDK platform names are mapped, ignoring case, to the names the service expects:
        // "qzone" becomes "QQ" and "wechat" becomes "Weixin". Any other name is passed on
        // unchanged.
        if (type.toLowerCase().equals("qzone")) {
            type = "QQ";
        } else if (type.toLowerCase().equals("wechat")) {
            type = "Weixin";
        }

        ServiceApi.userService.thirdPartyLogin(type, token, id, isTestAuth, new ServiceCallback<AuthResponse>() {
            @Override
            public void onFinish(AuthResponse authResponse, Exception e) {
                // This path shows no loading dialog. Failures are reported by ResponseChecker, and
                // on success the flow goes on through checkUpdatesThen with true.
                if (ResponseChecker.isSuccess(UserLoginRegistActivity.this, authResponse, e, h.c(R.string.description_d_lu), false)) {
                    AppContext.setAuth(authResponse);

                    AppContext.setAuth(authResponse);

                    loginHelper.checkUpdatesThen(true, UserLoginRegistActivity::onAuthFinished);
                }
            }
        });
    }

    private void authorizePlatform(Platform platform) {
        // A cached authorization with a non-empty user id is reused: messages 1 and 2 are posted
        // and the stored token logs in directly. Otherwise ShareSDK is asked, with SSO enabled,
        // for the user, and the answer comes back through the listener methods.
        if (platform.isAuthValid()) {
            String userId = platform.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {

                UIHandler.sendEmptyMessage(1, this);

                sendLoginMessage(platform.getName(), userId, null);

                loginWithPlatform(platform.getName(), platform.getDb().getToken(), platform.getDb().getUserId(), false);

                return;
            }
        }
        platform.setPlatformActionListener(this);
        platform.SSOSetting(true);
        platform.showUser(null);
    }

    private void sendLoginMessage(String action, String userId, HashMap<String, Object> rawUser) {
        // Only the action string travels in the message, as what 2. The user id and the raw user
        // map are not put into it.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = action;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only action 8 posts messages 5 and 2. Every completion, whatever its action, then logs
        // in with the platform name, token and user id stored in the ShareSDK database.
        if (action == 8) {
            // 登录完成通知（用户资料已获得）
            UIHandler.sendEmptyMessage(5, this);

            sendLoginMessage(platform.getName(), platform.getDb().getUserId(), res);
        }
        System.out.println("res:" + res);
        System.out.println("------User Name ---------" + platform.getDb().getUserName());
        System.out.println("------User ID ---------" + platform.getDb().getUserId());

        loginWithPlatform(platform.getDb().getPlatformNname(), platform.getDb().getToken(), platform.getDb().getUserId(), false);

    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Message 4, which shows the error toast, is posted only for action 8. The stack trace is
        // printed for every action.
        if (action == 8) {
            UIHandler.sendEmptyMessage(4, this);

        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform ignored, int action) {
        // Message 3, which shows the cancel toast, is posted only for action 8.
        if (action == 8) {
            UIHandler.sendEmptyMessage(3, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handles the codes posted by the ShareSDK callbacks: 3, 4 and 5 show the cancel, error
        // and complete toasts. Message 1 falls through to default.
        switch (msg.what) {
            case 2: {
                h.c(R.string.message_tst_use_old_logining_enq_s);
            }
            break;
            case 3: {
                ToastUtils.makeText(UserLoginRegistActivity.this, h.c(R.string.message_tst_author_operation_alrady_cancel), Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_CANCEL--------");
            }
            break;
            case 4: {
                ToastUtils.makeText(UserLoginRegistActivity.this, h.c(R.string.message_tst_author_operation_wrong), Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_ERROR--------");
            }
            break;
            case 5: {
                ToastUtils.makeText(UserLoginRegistActivity.this, h.c(R.string.message_tst_complete_msg_auth), Toast.LENGTH_SHORT).show();
                System.out.println("--------MSG_AUTH_COMPLETE-------");
            }
            break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, a touch outside the focused text field hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // Seven two-finger taps within a 3000 ms window open the hidden settings. The first tap
        // starts a timer that resets the count and the timer after 3000 ms, so a slow sequence
        // starts over; the seventh tap cancels the timer, resets the count and opens the settings.
        if (event.getPointerCount() == 2 && (event.getAction() & MotionEvent.ACTION_POINTER_DOWN) == MotionEvent.ACTION_POINTER_DOWN) {
            // 三秒内两指点击七次
            tapCount++;
            if (tapCount < 7) {
                if (tapTimer == null) {
                    tapTimer = new Timer();
                    tapTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            tapCount = 0;
                            tapTimer = null;
                        }
                    }, 3000);
                }
            } else {
                tapTimer.cancel();
                tapTimer = null;
                tapCount = 0;
                IntentExtras.showHiddenSettings(activityContext);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes a dialog that may still be showing, and removes the layout listener that init
        // registered, so that neither outlives the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (globalLayoutListener != null)
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    public void showRegisterLayout() {

        // Does nothing when either face is null, as in the isTmallGenie variant.
        if (loginLayout != null && registerLayout != null) {

            // The login face turns from 0 to 90 degrees with acceleration, the visibility swap
            // happens when that turn ends, and the register face then turns from -90 to 0 degrees
            // with deceleration. setDuration on the set applies 700 ms to each child, so the flip
            // takes about 1400 ms.
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(loginLayout, "rotationY", 0f, 90f);

            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(registerLayout, "rotationY", -90f, 0f);

            objectAnimator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    super.onAnimationCancel(animation);

                    loginLayout.setVisibility(View.GONE);
                    registerLayout.setVisibility(View.VISIBLE);
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();

            objectAnimator1.setInterpolator(new AccelerateInterpolator());

            objectAnimator2.setInterpolator(new DecelerateInterpolator());

            animatorSet.play(objectAnimator2).after(objectAnimator1);
            animatorSet.setDuration(700);

            animatorSet.start();
        }

    }

    public void showLoginLayout() {
        if (loginLayout != null && registerLayout != null) {

            // Mirror of showRegisterLayout: the register face turns from 0 to -90 degrees, the
            // faces swap at its end, and the login face turns back from 90 to 0 degrees.
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(registerLayout, "rotationY", 0f, -90f);

            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(loginLayout, "rotationY", 90f, 0f);

            objectAnimator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationCancel(animation);

                    loginLayout.setVisibility(View.VISIBLE);
                    registerLayout.setVisibility(View.GONE);
                }
            });

            objectAnimator1.setInterpolator(new AccelerateInterpolator());

            objectAnimator2.setInterpolator(new DecelerateInterpolator());

            AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.play(objectAnimator2).after(objectAnimator1);
            animatorSet.setDuration(700);
            animatorSet.start();
        }
    }

    private boolean shouldHideKeyboard(View v, MotionEvent event) {

        // Returns true only when the focused view is an EditText and the touch lies outside its
        // on-window bounds. The bounds are strict, so a touch on the edge counts as outside. For
        // example, a field at (100, 200) with size 300x50 covers x 100 to 400 and y 200 to 250,
        // and a touch at (100, 220) counts as outside.
        if (v != null && v instanceof EditText) {

            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);

            int left = leftTop[0], top = leftTop[1], bottom;
            {
                bottom = top + v.getHeight();
            }

            int right;
            {
                right = left + v.getWidth();
            }

            boolean touchOutside = true;

            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                touchOutside = false;
            }

            return touchOutside;
        }
        return false;
    }

    private InputMethodManager inputMethodManager;

    private void hideKeyboard(IBinder token) {
        // A null token is ignored, so callers can pass the token of a view that is not attached.
        if (token != null) {
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public int getLayoutId() {

        // Called from onCreate before init. The chosen layout decides which optional views
        // findViewById can find.
        if (AppContext.isTmallGenie()) {

            return R.layout.user_enter_layout_tmall_genie;

        } else {

            return R.layout.user_enter_layout_land;
        }

    }

    /**
     * Subclasses return true to require agreement first. The value is read only once, when
     * privacyAgreed is initialized during construction.
     */
    protected boolean requirePrivacyAgreement() {
        return false;
    }

    /**
     * Applies the texts and entries of the login form once its views are found. Subclasses call
     * this first and then change what they need. The agreement row shows only where showAgreement
     * is true.
     */
    protected void applyLoginMode(boolean loginMode) {

        if (agreementLayout != null && !showAgreement()) {

            agreementLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With the base value false, applyLoginMode hides the agreement row whenever the layout has
     * one.
     */
    protected boolean showAgreement() {
        return false;
    }

    /**
     * Whether the agreement summary is plain text, without links to the agreements.
     */
    public boolean isPlainAgreementText() {
        return true;
    }

    /**
     * True in the landscape variant: the register, password and SMS login screens opened from
     * here are then the landscape ones, and the keyboard offset is the landscape one.
     */
    public boolean isForParent() {
        return !AppContext.isPortrait();
    }
}
