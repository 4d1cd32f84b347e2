/*
 * Runs self-registration with a phone number, password and SMS code. The get-code button checks
 * the phone number and hands the request to requestSmsCode through GetVerificationButton. The
 * register button checks all three fields, verifies the SMS code and then fetches the
 * institution's subjects. In inst mode it registers with every returned subject; otherwise one
 * subject is registered directly and any other count opens INSTSelectSubjectsActivity. Register
 * results lead to login or to a dialog of failed subjects. onExit restores the cached user, and
 * onDestroy removes the keyboard layout listener that initViews adds.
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
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.AutonomouslyRegisterResponse;
import com.quanevan.service.social.model.InstSubject;
import com.quanevan.service.social.model.InstSubjectsInfoRes;
import com.quanevan.service.user.UserService;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.KeyboardHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.GetVerificationButton;
import com.quanevan.tyty.qpinst.activity.INSTUserRegistPortActivity;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class INSTUserRegistActivity extends BaseActivity {

    private GetVerificationButton getCodeButton;
    private EditText phoneEt;
    private EditText pwdEt;
    private EditText smsCodeEt;
    private ImageView pwdVisibleButton;
    private TextView registTextView;
    private AutoLinearLayout mainView;
    /**
     * Kept in a field so onDestroy can remove the same listener it registered on the decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener;

    /**
     * Landscape opens this class, portrait opens the portrait subclass screen; the result is not
     * awaited.
     */
    public static void start(BaseActivity activity, boolean isLandForm) {
        activity.startActivity(new Intent(activity, isLandForm ? INSTUserRegistActivity.class : INSTUserRegistPortActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    /**
     * Overridable so another class can supply its own layout, provided it keeps the view ids
     * initViews looks up.
     */
    protected int getLayoutId() {
        return R.layout.activity_inst_user_regist;
    }

    private void initViews() {
        mainView = (AutoLinearLayout) findView(R.id.all_main);
        phoneEt = (EditText) findView(R.id.user_regsit_name_et);
        pwdEt = (EditText) findView(R.id.user_regist_pwd_et);
        smsCodeEt = (EditText) findView(R.id.user_regist_smscode_et);
        getCodeButton = (GetVerificationButton) findView(R.id.user_regist_get_code_btn);
        pwdVisibleButton = (ImageView) findView(R.id.user_regist_visible_btn);
        // The eye button starts hidden and is shown only while the password field has focus and
        // holds text.
        pwdVisibleButton.setVisibility(View.GONE);
        registTextView = (TextView) findView(R.id.regist_tv);

        //加入底部键盘的遮挡
        listener = new KeyboardHelper(getActivity()).createLayoutListener(mainView, AppContext.tools.screenAdapter.scale(isLandscape() ? 65 : 75), null);
        // Registered on the decor view's tree observer, which outlives this screen, so it must be
        // removed in onDestroy.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
        pwdVisibleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_UP, yet returns true for every event, so this listener
                // consumes the whole gesture.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Any input type other than the exact visible-password combination switches to
                    // visible; the visible type switches back to hidden.
                    if (pwdEt.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                        pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }

                    // The selected state and eye icon are flipped on their own, separately from
                    // the input type check above.
                    if (pwdVisibleButton.isSelected()) {
                        pwdVisibleButton.setSelected(false);
                        setImageRes(pwdVisibleButton, R.drawable.icon_login_eye_close);
                    } else {
                        pwdVisibleButton.setSelected(true);
                        setImageRes(pwdVisibleButton, R.drawable.icon_login_eye_open);
                    }
                    // Puts the caret back at the end of the text after the input type change.
                    pwdEt.setSelection(pwdEt.getText().length());
                }
                return true;
            }
        });
        // The hint is cleared while the field has focus and restored when it loses focus; the
        // other two fields work the same way.
        phoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneEt.setHint("");
                } else {
                    phoneEt.setHint(h.c(R.string.description_qsrsjh));
                }
            }
        });

        pwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    pwdEt.setHint("");
                    if (pwdEt.length() > 0) {
                        pwdVisibleButton.setVisibility(View.VISIBLE);
                    } else {
                        pwdVisibleButton.setVisibility(View.GONE);
                    }
                } else {
                    pwdEt.setHint(h.c(R.string.description_qsrmm));
                    pwdVisibleButton.setVisibility(View.GONE);
                }
            }
        });

        // Hides the eye button before each edit, then shows it again after the edit if the field
        // still holds text.
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                pwdVisibleButton.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (pwdEt.length() > 0) {
                    pwdVisibleButton.setVisibility(View.VISIBLE);
                } else {
                    pwdVisibleButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (pwdEt.length() > 0) {
                    pwdVisibleButton.setVisibility(View.VISIBLE);
                } else {
                    pwdVisibleButton.setVisibility(View.GONE);
                }
            }
        });

        smsCodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    smsCodeEt.setHint("");
                } else {
                    smsCodeEt.setHint(h.c(R.string.description_qsryzm));
                }
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number must pass the check before any code is requested; the request
                // itself runs from the button's onRequest callback.
                if (!IntentExtras.isPhoneNumber(IntentExtras.getText(phoneEt))) {
                    ToastUtils.makeText(getActivity(), h.c(com.quanevan.tyty.common.R.string.message_tst_input_correct_phone_num), Toast.LENGTH_SHORT).show();
                    return;
                }
                // requestCode receives 60 and calls back into requestSmsCode, which decides
                // whether the countdown starts.
                getCodeButton.requestCode(60, new GetVerificationButton.OnRequestListener() {
                    @Override
                    public void onRequest() {
                        requestSmsCode(IntentExtras.getText(phoneEt));
                    }
                });
            }
        });

        ColorFiltButton commitButton = (ColorFiltButton) findView(R.id.user_regsit_done_btn);
        h.a(commitButton, R.string.button_regist);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order (phone, password, SMS code), and the first failure
                // shows a toast and stops.
                if (!IntentExtras.isPhoneNumber(IntentExtras.getText(phoneEt))) {
                    ToastUtils.makeText(getActivity(), h.c(com.quanevan.tyty.common.R.string.message_tst_input_correct_phone_num), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(IntentExtras.getText(pwdEt))) {
                    showToast(h.c(R.string.description_qsrmm));
                    return;
                }

                if (TextUtils.isEmpty(IntentExtras.getText(smsCodeEt))) {
                    showToast(h.c(R.string.message_tst_please_enter_verification_code));
                    return;
                }

                // Passing all three checks starts the chain: verify code, fetch subjects, then
                // register.
                doRegister();
            }
        });

        findView(R.id.user_regist_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both the back button and the parent area close the screen.
        findView(R.id.user_back_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        registTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity class comes from AppContext and depends on the current orientation.
                Intent intent = new Intent(getActivity(), AppContext.activityClasses.getRegistLinkActivity(isLandscape()));
                startActivity(intent);
            }
        });
    }

    private void doRegister() {
        // The SMS code is verified first; subjects are fetched only when that check passes, and a
        // failed check leaves the user on this screen.
        ServiceApi.userService.verifySmsCode(IntentExtras.getText(phoneEt), IntentExtras.getText(smsCodeEt), GlobalConfig.session.app.appType, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse result, Exception e) {
                if (ResponseChecker.checkResponse(getActivity(), result, e, h.c(R.string.description_yzmxy), false, true)) {
                    fetchSubjectsAndContinue();
                }
            }
        });
    }

    private void fetchSubjectsAndContinue() {
        // Inst mode uses the inst id; any other mode uses the institution id from settings.
        String userId = AppContext.isInstMode() ? AppContext.getInstId() : AppContext.settings.inst.id;
        ServiceApi.SubjectApi.getInstSubjects(userId, new ServiceCallback<InstSubjectsInfoRes>() {
            @Override
            public void onFinish(InstSubjectsInfoRes result, Exception e) {
                if (ResponseChecker.checkResponse(getActivity(), result, e)) {
                    // Inst mode registers with every returned subject and skips the picker.
                    if (AppContext.isInstMode()) {
                        registerWithSubjects(result.subjects);
                    } else {
                        // Exactly one subject registers at once; zero or several subjects open the
                        // picker screen.
                        if (result.subjects.size() == 1) {
                            registerSingleSubject(result.subjects);
                        } else {
                            INSTSelectSubjectsActivity.start(isLandscape(), getActivity(), IntentExtras.getText(phoneEt), IntentExtras.getText(pwdEt), result, new ActivityLauncher.ActivityResultCallback() {
                                @Override
                                public void onActivityForResult(int resultCode, Intent data) {
                                    // 703506 is the code the picker returns when its register
                                    // check fails; this screen then closes too.
                                    if (resultCode == 703506) {
                                        finish();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void registerWithSubjects(List<InstSubject> subjects) {
        // The loading indicator is hidden first in the callback, whatever the outcome.
        showLoading();
        ServiceApi.RegisterApi.autonomouslyRegister(AppContext.getAdminId(), IntentExtras.getText(phoneEt), IntentExtras.getText(pwdEt), subjects, new ServiceCallback<AutonomouslyRegisterResponse>() {
            @Override
            public void onFinish(AutonomouslyRegisterResponse result, Exception e) {
                hideLoading();
                if (ResponseChecker.checkResponse(getActivity(), result, e, h.c(R.string.message_tst_register), false, true)) {
                    // A non-empty failedList brings up the dialog; it offers login only when
                    // successList is non-empty, otherwise a clean result logs in at once.
                    if (result.failedList != null && result.failedList.size() > 0) {
                        String failedMsg = buildFailedMessage(result.failedList);
                        if (result.successList != null && result.successList.size() > 0) {
                            showResultDialog(failedMsg, true);
                        } else {
                            showResultDialog(failedMsg, false);
                        }
                    } else {
                        loginAndEnter();
                    }
                } else {
                    // A failed check sets result code 703506 and closes the screen.
                    Intent intent = new Intent();
                    setResult(703506, intent);
                    finish();
                }
            }
        });
    }

    private void registerSingleSubject(List<InstSubject> subjects) {
        // Its only caller here runs when isInstMode is false, so adminId is null in that path.
        String adminId = AppContext.isInstMode() ? AppContext.getAdminId() : null;
        ServiceApi.RegisterApi.autonomouslyRegister(adminId, IntentExtras.getText(phoneEt), IntentExtras.getText(pwdEt), subjects, new ServiceCallback<AutonomouslyRegisterResponse>() {
            @Override
            public void onFinish(AutonomouslyRegisterResponse result, Exception e) {
                if (ResponseChecker.checkResponse(getActivity(), result, e, h.c(R.string.message_tst_register), false, true)) {
                    if (result.failedList != null && result.failedList.size() > 0) {
                        String failedMsg = buildFailedMessage(result.failedList);
                        // Failures here always bring up a dialog whose button does not log in.
                        showResultDialog(failedMsg, false);
                    } else {
                        loginAndEnter();
                    }
                }
            }
        });
    }

    private void showResultDialog(String failedMsg, boolean isLogin) {
        MessageDialog md = new MessageDialog(getActivity());
        md.setTitleText(h.c(R.string.title_qxdj));
        md.setMessageText(failedMsg);
        md.setPositiveButton(h.c(com.quanevan.tyty.common.R.string.button_wzdl_le), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin) {
                    loginAndEnter();
                }
            }
        });
        md.show();
    }

    /**
     * No login listener is attached, so nothing records whether this login succeeded.
     */
    private void loginAndEnter() {
        LoginHelper helper = new LoginHelper(getActivity());
        helper.login(IntentExtras.getText(phoneEt), IntentExtras.getText(pwdEt));
    }

    private String buildFailedMessage(List<InstSubject> list) {
        // Two failed items, A with message "taken" and B with an empty message, give the format
        // filled with (A, "taken") and then (B, the default text), each line ending in "\n".
        StringBuilder b = new StringBuilder();
        String format = h.c(R.string.description_xkzcsb);
        String errorMsg = h.c(R.string.description_qcs);
        
        // One line per failed subject. An item with an empty message uses the default text.
        for(int i = 0; i < list.size(); i++) {
            // itemMsg starts again from the default for each item, so one item's message never
            // carries over to the next.
            String itemMsg = errorMsg;
            if(!TextUtils.isEmpty(list.get(i).message)) {
                itemMsg = list.get(i).message;
            }
            b.append(String.format(format,list.get(i).subject,itemMsg));
            b.append("\n");
        }
        return b.toString();
    }

    private void requestSmsCode(String phoneNumber) {
        // Sends the code request with the register SMS type and null as the second argument.
        ServiceApi.userService.sendSmsCode(phoneNumber, null, UserService.eSMSType.register, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse result, Exception e) {
                if (ResponseChecker.checkResponse(getActivity(), result, e, h.c(R.string.tst_q_qiu), true)) {
                    // The countdown starts only while this screen is still active, because the
                    // callback can arrive after it has closed; on a failed check the button's
                    // reset is called instead.
                    if (isActive()) {
                        getCodeButton.startCountdown();
                    }
                } else {
                    getCodeButton.reset();
                }
            }
        });
    }

    @Override
    protected void onExit() {
        // Always restores the cached user on exit, whether or not registration or login took
        // place.
        LoginHelper.loadCachedUser();
        super.onExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            // Removes the keyboard listener added in initViews, so the decor view no longer holds
            // it after this screen is destroyed.
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
