/*
 * Runs a two-step sign-up screen. The user first enters a registration code, which is checked with
 * the social service. When it is valid, the app switches to the server tied to that code and swaps
 * the code panel for the registration form. The form collects name, phone, SMS code, password and
 * gender; both the SMS request and the final register call send the validated code held in
 * regCode, so the code step must finish first. A successful register response goes through login
 * handling, then account adding and, for institution apps, an institution refresh and profile load
 * before the next screen opens. The registered flag decides whether leaving the screen restores
 * the cached login state.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.SRegCode;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.RegisterOption;
import com.quanevan.service.user.model.SServer;
import com.quanevan.service.user.model.eRegisterType;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.GetVerificationButton;
import com.quanevan.tyty.inst.ui.start.RegistSelectRoleActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.h;

/**
 * The screen moves between the code panel and the form panel, and only requestRedcode and goBack
 * change which of the two is visible.
 */
public class RegistWithRedcodeActivity extends BaseActivity {

    //region 成员变量
    // 是否已注册成功
    boolean registered;
    // 获取验证码
    private GetVerificationButton verifyCodeButton;
    // 红码确认 按鈕
    private Button redcodeButton;
    // 红码输入框
    private EditText redcodeEdit;
    // 完成注册
    private Button confirmButton;
    /**
     * Code-entry panel for the LinearLayout-based layout. It is only looked up when the
     * group-based layout is not in use, and stays null otherwise.
     */
    private LinearLayout redcodeLayout;
    /**
     * Registration form. It becomes visible only after the code is validated and the server switch
     * reports success.
     */
    private LinearLayout registLayout;
    // 真实姓名 编辑框
    private EditText realNameEdit;
    // 手机号 编辑框
    private EditText phoneEdit;
    // 验证码 编辑框
    private EditText smsCodeEdit;
    // 密码
    private EditText passwordEdit;
    // 红码对应的服务器
    private SServer server;
    // 已验证的红码
    private SRegCode regCode;
    /**
     * true为选中男，为假时选中女
     */
    private boolean maleSelected = true;
    //endregion

    protected int getContentLayoutId() {
        // initViews, requestRedcode and goBack branch on the same check, so each layout must
        // contain the view ids its branch looks up.
        if (AppContext.isTmallGenie()) {
            return R.layout.user_register_layout_tmall_genie;
        }
        return R.layout.user_regist_with_redcode;
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // The no-title feature must be requested before setContentView; Android throws if a window
        // feature is requested after content has been added.
        if (isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getContentLayoutId());

        // Views must be found before listeners are bound, because bindListeners dereferences the
        // fields that initViews fills.
        initViews();
        bindListeners();
    }

    //region Views
    private Group codeGroup;
    private TextView maleTab;
    private TextView femaleTab;
    private ImageView redcodeCloseIcon;
    private AutoRelativeLayout redcodeCloseParent;
    private AutoRelativeLayout backParent;
    /**
     * In the LinearLayout-based layout, titleContainer belongs to the form step and titleBar to
     * the code step, and the two are swapped along with the panels.
     */
    private AutoRelativeLayout titleContainer;
    private AutoRelativeLayout titleBar;
    private ImageView passwordVisibleIcon;

    private TextView noCodeTextView;
    //endregion

    private void initViews() {
        // In the group-based layout the code panel is a Group and redcodeLayout stays null. In the
        // other layout codeGroup stays null. Every later use of either field sits behind the same
        // mode check.
        if (AppContext.isTmallGenie()) {
            codeGroup = findView(R.id.group_register_code);
        } else {
            redcodeLayout = findView(R.id.user_input_redcode_layout);
        }
        registLayout = findView(R.id.user_regist_layout);
        realNameEdit = findView(R.id.user_regist_enter_realName_edit);
        phoneEdit = findView(R.id.user_regist_enter_phone_edit);
        smsCodeEdit = findView(R.id.user_regist_enter_code_edit);
        passwordEdit = findView(R.id.user_regist_enter_password_edit);

        verifyCodeButton = findView(R.id.get_verify_code_btn);
        confirmButton = findView(R.id.confirm_btn);
        titleContainer = findView(R.id.rl_title_container);
        titleBar = findView(R.id.rl_title_bar);

        passwordVisibleIcon = findView(R.id.password_visible);
        // The eye icon starts hidden. The listeners below show it only while the password field
        // holds text, and losing focus hides it again.
        passwordVisibleIcon.setVisibility(View.GONE);

        maleTab = findView(R.id.user_regist_male);
        femaleTab = findView(R.id.user_regist_female);

        // These starting colours match the default maleSelected = true. selectMale does nothing
        // until the female tab has been chosen, so these colours must agree with the field's
        // default.
        maleTab.setTextColor(h.a(R.color.ls_color_white));
        femaleTab.setTextColor(h.a(R.color.ls_new_color_main));


        redcodeCloseParent = findView(R.id.user_regist_redcode_close_parent);
        backParent = findView(R.id.user_back_parent);
        redcodeCloseIcon = findView(R.id.user_regist_redcode_close);


        TextView ask_code_for_teacher_tv = findView(R.id.ask_code_for_teacher_tv);
        // VersionSelector picks one of two resource ids for each string and colour. SpanHelper
        // then highlights the key phrase inside the full sentence.
        String ask_code_text = h.c(VersionSelector.chooseIntWhenL(R.string.description_have_been_in_inst_ask_for_via_code_please, R.string.sale_description_have_been_in_inst_ask_for_via_code_please));
        String key_text = h.c(VersionSelector.chooseIntWhenL(R.string.description_have_been_in_inst, R.string.sale_description_have_been_in_inst));
        ask_code_for_teacher_tv.setText(SpanHelper.highlight(ask_code_text, key_text, h.a(VersionSelector.chooseIntWhenL(R.color.ls_color_login, R.color.ls_new_color_theme))));

        redcodeEdit = findView(R.id.redcode_edit);
        redcodeButton = findView(R.id.redcode_button);

        noCodeTextView = findView(R.id.redcode_no_code_tv);
        setTextRes(noCodeTextView, R.string.button_tmall_new_user_apply);
        // The apply link is hidden if any of these holds: add-account mode, apply hidden, the
        // group-based layout, or the register config's hideApply.
        noCodeTextView.setVisibility((AppContext.isAddAccountMode() || AppContext.isRegisterApplyHidden() || AppContext.isTmallGenie() || AppContext.settings.registerConfig.hideApply()) ? View.GONE : View.VISIBLE);


        // Each of the five focus listeners below clears its field's hint on focus and restores
        // that field's own hint string on blur.
        redcodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    redcodeEdit.setHint("");
                } else {
                    redcodeEdit.setHint(h.c(R.string.description_qzcsr));
                }
            }
        });
        realNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    realNameEdit.setHint("");
                } else {
                    realNameEdit.setHint(h.c(R.string.description_qsrzsxm));
                }
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneEdit.setHint("");
                } else {
                    phoneEdit.setHint(h.c(R.string.description_qsrsjh));
                }
            }
        });
        smsCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    smsCodeEdit.setHint("");
                } else {
                    smsCodeEdit.setHint(h.c(R.string.description_qsryzm));
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    passwordEdit.setHint("");
                    // On focus the icon follows the current text length. Returning to a field that
                    // already holds "abc" shows it again.
                    if (passwordEdit.length() > 0) {
                        passwordVisibleIcon.setVisibility(View.VISIBLE);
                    } else {
                        passwordVisibleIcon.setVisibility(View.GONE);
                    }
                } else {
                    passwordEdit.setHint(h.c(R.string.description_qsrmm));
                    passwordVisibleIcon.setVisibility(View.GONE);
                }
            }
        });
        // beforeTextChanged hides the icon, and the two later callbacks show it again only if the
        // field is non-empty. Deleting the last character therefore leaves it hidden.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                passwordVisibleIcon.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (passwordEdit.length() > 0) {
                    passwordVisibleIcon.setVisibility(View.VISIBLE);
                } else {
                    passwordVisibleIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (passwordEdit.length() > 0) {
                    passwordVisibleIcon.setVisibility(View.VISIBLE);
                } else {
                    passwordVisibleIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    private void bindListeners() {
        // The three back and close targets all route to goBack, which decides between closing the
        // screen and returning to the code step.
        redcodeButton.setOnClickListener(this::onRedcodeButtonClick);
        noCodeTextView.setOnClickListener(this::onNoCodeTextClick);
        redcodeCloseIcon.setOnClickListener(this::onRedcodeCloseClick);
        redcodeCloseParent.setOnClickListener(this::onRedcodeParentClick);
        backParent.setOnClickListener(this::onBackParentClick);
        verifyCodeButton.setOnClickListener(this::onGetVerifyCodeClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        passwordVisibleIcon.setOnTouchListener(this::onPasswordVisibleTouch);
        maleTab.setOnClickListener(this::selectMale);
        femaleTab.setOnClickListener(this::selectFemale);
    }


    //region click listener

    private void onRedcodeButtonClick(View view) {
        requestRedcode();
    }

    private void onNoCodeTextClick(View view) {
        // Chooses where a user without a code goes, and the first match wins: user registration,
        // role selection (also used by the group-based layout), a configured sign-up URL, and
        // otherwise a tip dialog.
        if (AppContext.useUserRegister()) {
            UserRegistActivity.start(getActivityContext());
            return;
        }
        if (AppContext.useRoleRegister() || AppContext.isTmallGenie()) {
            RegistSelectRoleActivity.start(getActivityContext(), isFullScreen());
            return;
        }
        // by url
        if (!TextUtils.isEmpty(GlobalConfig.ServerUrlConfig.SignUpForUrl)) {
            HomePageActivity.startWithRegisterUrl(mActivity, GlobalConfig.ServerUrlConfig.SignUpForUrl);
        } else {
            showNoRedcodeDialog();
        }
    }

    private void onRedcodeCloseClick(View view) {
        goBack();
    }

    private void onRedcodeParentClick(View view) {
        goBack();
    }

    private void onBackParentClick(View view) {
        goBack();
    }

    private void onGetVerifyCodeClick(View view) {
        // The countdown starts only on success. sendVerifyCode reports false both for a malformed
        // number and for a failed request, so the button stays usable for a retry.
        sendVerifyCode(phoneEdit.getText().toString(), this::startCountdown);
    }

    private void startCountdown(boolean isSuccess) {
        if (isSuccess) {
            verifyCodeButton.startCountdown(60);
        }
    }

    private void onConfirmClick(View view) {
        submitRegister();
    }

    private boolean onPasswordVisibleTouch(View v, MotionEvent event) {
        // The toggle happens only on ACTION_UP, so one tap flips the state once. Returning true
        // consumes every touch event, including DOWN.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Any input type other than exactly the visible-password combination counts as hidden,
            // so the tap switches to visible; otherwise it switches back to a masked password.
            if (passwordEdit.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // The selected flag and the drawable are flipped separately from the input type. A
            // selected icon pairs with the open-eye image.
            if (passwordVisibleIcon.isSelected()) {
                passwordVisibleIcon.setSelected(false);
                setImageRes(passwordVisibleIcon, R.drawable.icon_login_eye_close);
            } else {
                passwordVisibleIcon.setSelected(true);
                setImageRes(passwordVisibleIcon, R.drawable.icon_login_eye_open);
            }

        }
        return true;
    }

    private void selectMale(View view) {
        // Repeated taps on the tab that is already selected do nothing. The colours, backgrounds
        // and flag change together.
        if (!maleSelected) {
            maleTab.setTextColor(h.a(R.color.ls_color_white ));
            femaleTab.setTextColor(h.a(R.color.ls_new_color_main ));
            maleTab.setBackground(h.b( R.drawable.ls_edu_bg_btn_solid_round));
            femaleTab.setBackground(null);

            maleSelected = true;
        }
    }

    private void selectFemale(View view) {
        if (maleSelected) {
            femaleTab.setTextColor(h.a(R.color.ls_color_white ));
            maleTab.setBackground(null);
            maleTab.setTextColor(h.a(R.color.ls_new_color_main ));
            femaleTab.setBackground(h.b(R.drawable.ls_edu_bg_btn_solid_round));
            maleSelected = false;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
    //endregion

    //region private methods

    /**
     * 提交注册信息
     */
    private void submitRegister() {
        // Checks run in form order and return at the first failure, so only one toast shows: name,
        // phone, SMS code, empty password, then the password rules.
        if (TextUtils.isEmpty(realNameEdit.getText())) {
            showToast(h.c(R.string.description_qsrndzsxm));
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            showToast(h.c(R.string.desctiption_qsrxshjzsjh));
            return;
        }
        if (TextUtils.isEmpty(smsCodeEdit.getText())) {
            showToast(h.c(R.string.description_qsryzm));
            return;
        }
        if (TextUtils.isEmpty(passwordEdit.getText())) {
            showToast(h.c(R.string.description_qsrmm));
            return;
        }
        if (!PasswordValidator.isValidPassword(passwordEdit.getText().toString())) {
            showToast(h.c(R.string.message_tst_password_input_limit_new));
            return;
        }

        // gather register info
        RegisterOption registerOption = new RegisterOption();
        // The name field is sent as nickname, and the phone number doubles as username.
        registerOption.nickname = realNameEdit.getText().toString();
        registerOption.username = phoneEdit.getText().toString();
        registerOption.password = passwordEdit.getText().toString();
        // The form has no confirmation field, so repassword copies password.
        registerOption.repassword = registerOption.password;
        registerOption.smsCode = smsCodeEdit.getText().toString();
        // regCode is set only in requestRedcode after a successful server switch, at the same
        // point the form becomes visible.
        registerOption.regCode = regCode.code;
        registerOption.registerType = eRegisterType.mobile;
        // Gender is encoded as 0 for male and 1 for female.
        registerOption.gender = maleSelected ? 0 : 1;

        showToast(h.c(R.string.message_dia_registing));
        showLoading();
        ServiceApi.userService.register(registerOption, (response, exp) -> {
            // hideLoading runs after this block whether or not the check passes.
            if (ResponseChecker.check(this, response, exp, h.c(R.string.message_tst_register), true)) {

                // If a logged-in role already exists, the cached user is reloaded and local data
                // synced before the register response is handled as a login.
                if (AppContext.UserRole != null && AppContext.UserRole.isLoggedIn()) {
                    LoginHelper.loadCachedUser();
                    IntentExtras.syncLocalData(getApplication(), false);
                }

                // Set before login handling, so clearSessionOnExit skips restoring the cached user
                // if the screen closes during the later steps.
                registered = true;
                // update server
                response.server = server;
                // The server chosen for the code is attached to the response before login
                // handling. onLoginResult continues only on a true result.
                IntentExtras.handleLoginResponse(mActivity, response, result -> onLoginResult(registerOption, result));
            }
            hideLoading();
        });
    }

    private void onLoginResult(RegisterOption registerOption, boolean result) {
        // On a false result nothing happens, and the user stays on the form.
        if (result) {
            if (AppContext.isAddAccountMode()) {
                // In add-account mode, loginOrAddUser runs inside the addCurrentAccount callback.
                // The update check is started alongside it with an empty completion.
                IntentExtras.addCurrentAccount(getActivityContext(), loginResult -> loginOrAddUser(registerOption));
                new LoginHelper(getActivityContext()).checkUpdatesThen(false, (r) -> {
                });
            } else {
                loginOrAddUser(registerOption);
            }
        }
    }

    private void requestRedcode() {
        // The code is trimmed for both the emptiness check and the request. " AB12 " is sent as
        // "AB12", and input of spaces only counts as empty.
        if (TextUtils.isEmpty(redcodeEdit.getText().toString().trim())) {
            showToast(h.c(VersionSelector.chooseIntWhenL(R.string.message_bjyqmbnwk, R.string.sale_message_bjyqmbnwk)));
            return;
        }
        showLoading();
        ServiceApi.socialService.getRegCode(redcodeEdit.getText().toString().trim(), (response, exp) -> {
            // A passing check is not enough: a response without regCode is treated as a failure,
            // and the code panel stays.
            if (ResponseChecker.check(response, exp, h.c(R.string.description_hqsj)) && response.regCode != null) {
                // The form is revealed only after the switch to the code's server reports true. On
                // false, server and regCode keep their previous values and the panels stay as they
                // are.
                IntentExtras.switchServer(mActivity, response.regCode.server, v -> {
                    if (v) {
                        server = response.regCode.server;
                        if (AppContext.isTmallGenie()) {
                            codeGroup.setVisibility(View.GONE);
                        } else {
                            redcodeLayout.setVisibility(View.GONE);
                            titleBar.setVisibility(View.GONE);
                        }
                        registLayout.setVisibility(View.VISIBLE);
                        titleContainer.setVisibility(View.VISIBLE);
                        regCode = response.regCode;
                    }
                });

            }
            // Runs on both the success and failure paths and is not tied to the switchServer
            // callback.
            hideLoading();
        });
    }

    private void showNoRedcodeDialog() {
        TipDialog dialog = new TipDialog(this, true);
        dialog.setMessageText(h.c(R.string.description_xysrbjyqml));
        dialog.setConfirmText(h.c(R.string.button_zdl));
        dialog.show();
    }

    /**
     * Back works step by step: on the code panel it closes the screen, and on the form it returns
     * to the code panel. If neither panel is visible, nothing happens. server and regCode are left
     * set until another code is validated.
     */
    private void goBack() {
        if(AppContext.isTmallGenie()){
            if (codeGroup.getVisibility() == View.VISIBLE) {
                finish();
            } else if (registLayout.getVisibility() == View.VISIBLE) {
                registLayout.setVisibility(View.GONE);
                titleContainer.setVisibility(View.GONE);
                codeGroup.setVisibility(View.VISIBLE);
            }
        }else{
            if (redcodeLayout.getVisibility() == View.VISIBLE) {
                finish();
            } else if (registLayout.getVisibility() == View.VISIBLE) {
                registLayout.setVisibility(View.GONE);
                titleContainer.setVisibility(View.GONE);
                redcodeLayout.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 向手机号发送验证码
     *
     * @param phoneNum         手机号
     * @param onFinishCallback 回调函数
     */
    private void sendVerifyCode(String phoneNum, FinishCallback onFinishCallback) {
        // An invalid number is reported through the callback as false without sending any request,
        // so the caller sees one failure signal for both cases.
        if (!IntentExtras.isPhoneNumber(phoneNum)) {
            showToast(h.c(R.string.message_tst_input_correct_phone_num));
            onFinishCallback.onFinish(false);
            return;
        }
        // The validated code is sent with the SMS request. This relies on regCode having been set
        // by requestRedcode, which is also when the form holding this button appears.
        ServiceApi.userService.sendSmsCode(phoneNum, regCode.code, UserService.eSMSType.register, (response, exp) -> {
            onFinishCallback.onFinish(ResponseChecker.check(this, response, exp, h.c(R.string.message_tst_send_verify_code), true));
        });
    }

    /**
     * 调用API 把账号添加到手机中去
     *
     * @param registerOption 注册信息
     */
    private void loginOrAddUser(RegisterOption registerOption) {

        // Only institution apps add the account locally and continue. Other apps show a dialog
        // whose button returns to the login screen.
        if (AppContext.isInstitution()) {
            AppContext.accountManager.addUser(registerOption.username, registerOption.password, "", registerOption.nickname);
            // The chain continues as refreshInstitution, onUserAdded, loadProfile,
            // onProfileLoaded, and it stops at the first failed check.
            AppContext.UserRole.refreshInstitution((response, exp) -> {
                onUserAdded(response, exp);
            });
        } else {
            showDialog(h.c(R.string.title_dlsb),
                    h.c(R.string.message_dia_no_organization),
                    h.c(R.string.button_q_ding),
                    v -> {
                        IntentExtras.backToLogin(mActivity);
                    });
        }
    }

    /**
     * 账号添加后加载个人信息
     *
     * @param response 更新机构信息返回的结果
     */
    private void onUserAdded(ServiceResponse response, Exception exp) {
        if (ResponseChecker.check(mActivity, response, exp, h.c(R.string.description_gxjgxx))) {
            // 加载个人信息
            AppContext.UserRole.loadProfile((response1, exp1) -> onProfileLoaded(response1, exp1));
        }
    }

    private void onProfileLoaded(MyProfileResponse profileResponse, Exception exp) {
        if (ResponseChecker.check(this, profileResponse, exp, h.c(R.string.message_tst_get_person_info))) {
            // If the role still needs an institution, the user goes to the school page. Otherwise
            // the home activity comes from HomeRoute.
            if(AppContext.UserRole.needsInstitution()){
                MallActivity.openSchoolWechatPage(getActivityContext());
            }else{
                Intent intent = new Intent(mActivity, AppContext.HomeRoute.getHomeActivity());
                if (AppContext.isSeriesCoursesHome()) {
                    // The "action" extra is added only when AppContext reports the series-courses
                    // home.
                    intent.putExtra("action", "seriesCourses");
                }
                // Together with overridePendingTransition(0, 0) below, this suppresses the
                // transition animations of the switch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
            // This screen finishes in either branch once the profile check passes.
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);

        }
    }

    /**
     * title and message are optional and skipped when null. buttonText is passed through as given.
     */
    public void showDialog(String title, String message, String buttonText, MessageDialog.DialogClickListener clickListener) {
        MessageDialog dialog = new MessageDialog(mActivity);
        if (title != null) {
            dialog.setTitleText(title);
        }

        if (message != null) {
            dialog.setMessageText(message);
        }

        // The dialog is registered with the base activity and removed again on either a button tap
        // or a cancel.
        registerDialog(dialog);
        dialog.setButton(buttonText, v -> {
            removeDialog(dialog);
            // clickListener may be null; the dialog is still removed first.
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        dialog.setOnCancelListener(dialog2 -> removeDialog(dialog2));
        dialog.show();
    }

    //endregion

    @Override
    protected void clearSessionOnExit() {
        // not registed
        if (!registered) {
            // reload
            LoginHelper.loadCachedUser();
            // Runs only when no registration succeeded: the cached user is reloaded, and then
            // login state is cleared before the base cleanup.
            LoginHelper.clearLoginState();
        }
        // Base cleanup runs whether or not registration succeeded.
        super.clearSessionOnExit();
    }

}
