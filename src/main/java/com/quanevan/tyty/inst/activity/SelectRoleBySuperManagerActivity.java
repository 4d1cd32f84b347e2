/*
 * Lets a super administrator pick the role to act as (admin, teacher or student), then carries the
 * session on to the main screen. The static start method packs the auth response, token, current
 * group role and two flags into the intent, and onCreate reads them back before initRole turns the
 * group role into an initial selection. Tapping a role tile only changes selectedRole and resizes
 * the three tiles. The confirm button runs switchRole, which either reuses the existing
 * AuthResponse when the role is unchanged or asks the user service to switch. From there
 * finishLogin, checkAndEnter, the permission check and loadProfileOrReject run as a chain of
 * callbacks ending in enterMain, with one LoadingDialog shown at the start and hidden on failure
 * branches or after loading.
 */
package com.quanevan.tyty.inst.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.eSuperSwitchRole;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.SelectRoleBySuperManagerPortActivity;

import solid.ren.skinlibrary.b.h;

/**
 * 超级管理员角色,在登录后选择
 */
public class SelectRoleBySuperManagerActivity extends BaseActivity implements View.OnClickListener{

    private ColorFiltButton schoolMasterButton;
    private ColorFiltButton teacherButton;
    private ColorFiltButton studentButton;
    private TextView titleText;
    private TextView sureSwitchButton;
    private TextView warningText;
    private ImageView warningIcon;

    /**
     * Set once in initRole; switchRole compares selectedRole against it to decide whether a server
     * call is needed at all.
     */
    private eSuperSwitchRole initialRole;
    private eSuperSwitchRole selectedRole;

    LinearLayout headMasterLayout;
    LinearLayout teacherLayout;
    LinearLayout studentLayout;
    /**
     * Only stores the value: updateRoleButtons is not called, so the tiles keep showing the
     * earlier selection.
     */
    public void setSelectedRole(eSuperSwitchRole selectedRole) {
        this.selectedRole = selectedRole;
    }

    /**
     * Read from kIsLogin, defaulting to true. It decides whether back exits the app or just closes
     * this screen, whether the subject picker may appear, and whether the success toast shows.
     */
    private boolean isLogin = true;
    /**
     * Stays null when start was given no response; finishLogin then skips straight to enterMain if
     * the role is unchanged.
     */
    private AuthResponse authResponse = null;
    /**
     * Created on first use and reset on later uses, so repeated profile loads share one batch
     * object.
     */
    private CallbackBatch customConfigLoader;

    public static void start(BaseActivity activity, AuthResponse response, String adminToken, eGroupRole userRole, boolean isLogin, boolean isStartFromMainActivity) {
        // VersionSelector chooses between this activity and SelectRoleBySuperManagerPortActivity
        // as the target class, so both read the same extras.
        Intent i = new Intent(activity, VersionSelector.chooseClassWhenL(SelectRoleBySuperManagerActivity.class, SelectRoleBySuperManagerPortActivity.class));

        // The response extra is written only when present, so the receiving screen can end up with
        // no AuthResponse.
        if (null != response)
            IntentExtras.put(i, response);

        // userRole must be non-null here, since toString on null throws NullPointerException.
        i.putExtra("kUserRole", userRole.toString());
        i.putExtra("token", adminToken);
        i.putExtra("kIsLogin", isLogin);
        i.putExtra("kIsStartFromMain", isStartFromMainActivity);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_manager_select_role);

        // This token is the one sent with the switchRole request.
        token = getIntent().getStringExtra("token");
        isLogin = getIntent().getBooleanExtra("kIsLogin", true);
        authResponse = IntentExtras.get(getIntent(), AuthResponse.class);
        // Views must be looked up first, because initRole ends in updateRoleButtons, which resizes
        // the layouts found here.
        initViews();
        initRole();
    }


    private void initRole() {
        String roleStr = getIntent().getStringExtra("kUserRole");
        // Mapping example: groupTeacher becomes teacher and groupMember becomes student. Any other
        // string, and a missing or empty extra, becomes admin.
        if(!TextUtils.isEmpty(roleStr)){
            if(eGroupRole.groupTeacher.toString().equals(roleStr)){
                initialRole = eSuperSwitchRole.teacher;
            }else if(eGroupRole.groupMember.toString().equals(roleStr)){
                initialRole = eSuperSwitchRole.student;
            }else {
                initialRole = eSuperSwitchRole.admin;
            }

        }else {
            initialRole = eSuperSwitchRole.admin;
        }

        // Starting selectedRole equal to initialRole means confirming without tapping a tile takes
        // the no-request path in switchRole.
        selectedRole = initialRole;

        updateRoleButtons(selectedRole);
    }
    private void initViews() {
        titleText = (TextView) findView(R.id.admin_switch_title_tv);
        headMasterLayout = (LinearLayout) findView(R.id.select_header_master_btn);
        teacherLayout = (LinearLayout) findView(R.id.select_teacher_btn);
        studentLayout = (LinearLayout) findView(R.id.select_student_btn);
        schoolMasterButton = (ColorFiltButton) findView(R.id.select_role_school_master_btn);
        teacherButton = (ColorFiltButton) findView(R.id.select_role_teacher_btn);
        studentButton = (ColorFiltButton) findView(R.id.select_role_student_btn);
        sureSwitchButton = (TextView) findView(R.id.super_manager_sure_switch_role);
        sureSwitchButton.setOnClickListener(this);

        studentLayout.setOnClickListener(this);
        teacherLayout.setOnClickListener(this);
        headMasterLayout.setOnClickListener(this);

        warningText = (TextView) findView(R.id.select_role_warning_tv);
        warningIcon = (ImageView) findView(R.id.select_role_warning_iv);
        h.a(warningIcon, R.drawable.icon_mandatory);

        // A copy of the setting taken at view setup; finishLogin later clears the stored setting
        // itself.
        notShowRoleDialog = AppContext.settings.mNotShowRoleDialog;
        h.a(warningText,R.string.description_admin_switch_role_desc);
        h.a(titleText,R.string.title_select_role);

        h.a(schoolMasterButton,R.string.description_school_master);
        h.a(teacherButton,R.string.description_teacher_experience);
        h.a(studentButton,R.string.description_student);

        findView(R.id.back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the three role tiles plays the click sound, records the role and redraws the
        // tiles. The confirm button plays no sound and goes straight to switchRole.
        if (v.getId() == R.id.select_header_master_btn) {
            AppContext.clickEffect.play();
            selectedRole = eSuperSwitchRole.admin;
            updateRoleButtons(selectedRole);
        }else if(v.getId() == R.id.select_teacher_btn) {
            AppContext.clickEffect.play();
            selectedRole = eSuperSwitchRole.teacher;
            updateRoleButtons(selectedRole);

        } else if (v.getId() == R.id.super_manager_sure_switch_role) {
            switchRole();

        }else if (v.getId() == R.id.select_student_btn) {
            AppContext.clickEffect.play();
            selectedRole = eSuperSwitchRole.student;
            updateRoleButtons(selectedRole);

        } else if(v.getId() == R.id.back_btn) {

            // Outside the login flow, back just closes this screen. During login there is nothing
            // behind it to return to, so the app exits.
            if (!isLogin) {
                finish();
            } else {
                IntentExtras.exitApp(getCurrentActivity());
            }
        }
    }

    /**
     * Starting at 0 makes the first press always fall in the toast branch, since the elapsed time
     * is far above 2000.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        if (!isLogin) {
            super.onBackPressed();
        } else {
            // A press at time t shows the toast and stores t; a second press at t+1500 exits the
            // app, while one at t+2500 shows the toast again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.makeText(baseContext, h.c(R.string.message_tst_one_more_exit), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                IntentExtras.exitApp(getCurrentActivity());
            }
        }
    }

    public void switchRole() {
        // Loading is shown before branching; later steps in either path are responsible for hiding
        // it.
        showLoading(h.c(R.string.message_dia_logining));
        // The role is unchanged, so no request is made and the response held since launch
        // (possibly null) is reused.
        if(selectedRole != null && initialRole != null && selectedRole == initialRole){
            finishLogin(authResponse,false);
        }else {
            ServiceApi.userService.switchRole(selectedRole, token, new ServiceCallback<AuthResponse>() {
                @Override
                public void onFinish(AuthResponse response, Exception e) {
                    // On a failed check the chain stops here, so the loading dialog is hidden in
                    // this branch.
                    if (ResponseChecker.check(getCurrentActivity(), response, e, h.c(R.string.description_d_lu), false)) {
                        // Only super-admin responses overwrite and persist adminToken.
                        if (response.user.isSupperAdmin()) {
                            AppContext.settings.adminToken = response.token;
                            AppContext.settings.save();
                        }

                        // The new response becomes the app's current auth before the login
                        // finishes.
                        AppContext.setAuth(response);
                        AppContext.setAuth(response);
                        finishLogin(response, false);
                    } else {
                        hideLoading();
                    }
                }
            });
        }

    }

    /**
     * Clears the saved mNotShowRoleDialog flag and refreshes session and user cache before
     * branching. A null response goes directly to enterMain, skipping the permission and profile
     * steps.
     */
    private void finishLogin(AuthResponse response, boolean reject) {
        AppContext.settings.mNotShowRoleDialog = false;
        AppContext.settings.save();

        AppContext.sessionState.refresh();
        AppContext.userCache.reset();
        if (null == response) {
            enterMain();
            return;
        }

        // Example: logging in with two courses sets the user id, opens SelectSubjectActivity and
        // closes this screen. One course, null courses, or not logging in goes on to checkAndEnter
        // instead.
        if (isLogin && response.courses != null && response.courses.size() > 1) {

            AppContext.userCache.setUserId(response.user.userId);

            SelectSubjectActivity.launch(getCurrentActivity(), response, new SelectSubjectActivity.SubjectParameter(response.courses, response.user.username), true, false);
            finish();
        } else {
            checkAndEnter(response);
        }
    }

    private void checkAndEnter(AuthResponse response) {
        // On success the chain moves on to the permission check; on failure loading is hidden and
        // the user stays on this screen.
        IntentExtras.handleLoginResponse(baseContext, response, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    confirmPermission();
                } else {
                    hideLoading();
                }
            }
        });
    }

    private void confirmPermission() {
        // The permission check calls back into loadProfileOrReject, passing it a boolean.
        IntentExtras.checkPermissions(getCurrentActivity(), this::loadProfileOrReject);
    }

    /***************** 加载个人资料 **************/

    private void loadProfileOrReject(boolean reject) {
        // Institution users first refresh institution info. Then, whatever that result, the
        // profile and the custom config load side by side through the callback batch.
        if (AppContext.isInstitution()) {
            showLoading(h.c(R.string.description_gxjgxx));
            AppContext.UserRole.updateInstitutionInfo(new ServiceCallback<ServiceResponse>() {
                @Override
                public void onFinish(ServiceResponse t, Exception e) {
                    // Both callbacks are taken from the batch before setOnAllFinished is set, so
                    // the batch knows the two tasks it waits for.
                    if (customConfigLoader == null) {
                        customConfigLoader = new CallbackBatch("update_profile_custom");
                    } else {
                        customConfigLoader.reset();
                    }
                    fetchProfile(customConfigLoader.newCallback("updateMyProfile"));
                    IntentExtras.updateCustomConfig(baseContext, customConfigLoader.newCallback("updateCustomConfig"));
                    // The success flag is not checked: enterMain runs once both tasks report
                    // finished.
                    customConfigLoader.setOnAllFinished(new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            enterMain();
                            hideLoading();
                        }
                    });
                }
            });
        } else {
            // Users outside an institution get an alert whose only button exits the app.
            showAlert(h.c(R.string.title_dlsb), h.c(R.string.message_dia_no_organization),
                    h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                        @Override
                        public void onClick(View button) {
                            IntentExtras.exitApp(baseContext);
                        }
                    });
            hideLoading();
        }
    }

    private void fetchProfile(FinishCallback callback) {
        AppContext.UserRole.loadMyProfile(new ServiceCallback<MyProfileResponse>() {
            @Override
            public void onFinish(MyProfileResponse myProfileResponse, Exception e) {

                // Reports true whatever the response or exception, so a failed profile fetch still
                // lets the batch complete.
                callback.onFinish(true);
            }
        });
    }

    private void enterMain() {

        // When the mall should open, the school page replaces the main activity. This screen is
        // still finished and the launch marked below.
        if (AppContext.UserRole.shouldOpenMall()) {
            MallActivity.openSchoolWechatPage(getCurrentActivity());
        } else {
            if (isLogin) {
                ToastUtils.makeText(baseContext, h.c(R.string.message_tst_login_success), Toast.LENGTH_SHORT).show();
            }
            // The main activity class comes from the router; series-course mode adds an "action"
            // extra for it.
            Intent i = new Intent(getCurrentActivity(), AppContext.activityRouter.mainActivityClass());
            if (AppContext.isSeriesCourseMode()) {
                i.putExtra("action", "seriesCourses");
            }
            // setFlags replaces any flags on the intent. Together with
            // overridePendingTransition(0, 0) below, it suppresses the switch animation.
            i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            startActivity(i);
        }
        finish();
        overridePendingTransition(0, 0);
        AppContext.AppModules.launchTracker.markLaunched();
    }

    private LoadingDialog loadingDialog;

    private void showLoading(String info) {
        // One dialog is created lazily and reused on every call. Its text is set after show, so a
        // second call just changes the message.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getCurrentActivity(), R.layout.dialog_login_layout);
        }
        loadingDialog.show();
        loadingDialog.setMessageText(info);
    }

    public void hideLoading() {
        // The guard lets failure paths call this even when no dialog was ever created.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Registers the dialog with the base activity. Both the button and cancelling unregister it,
     * and the button then forwards to the caller's listener, which may be null.
     */
    public void showAlert(String title, String message, String btnText, final MessageDialog.DialogClickListener clickListener) {
        final MessageDialog dialog = new MessageDialog(baseContext);
        if (title != null) {
            dialog.setTitleText(title);
        }
        if (message != null) {
            dialog.setMessageText(message);
        }
        registerDialog(dialog);
        dialog.setButton(btnText, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View button) {
                removeDialog(dialog);
                if (clickListener != null) {
                    clickListener.onClick(button);
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                removeDialog(dialogInterface);
            }
        });
        dialog.show();
    }

    private void updateRoleButtons(eSuperSwitchRole role) {
        // Each case gives exactly one tile its selected drawable and enlarged size and shrinks the
        // other two. role must be non-null, since switching on a null enum throws
        // NullPointerException.
        switch (role) {
            case admin:
                h.a(headMasterLayout,R.drawable.headmaster_selected);
                h.a(teacherLayout,R.drawable.teacher_unselect);
                h.a(studentLayout,R.drawable.student_unselect);
                enlargeButton(headMasterLayout);
                shrinkButton(teacherLayout);
                shrinkButton(studentLayout);
                break;
            case teacher:
                h.a(headMasterLayout,R.drawable.headmaster_unselect);
                h.a(teacherLayout,R.drawable.teacher_selected);
                h.a(studentLayout,R.drawable.student_unselect);
                shrinkButton(headMasterLayout);
                enlargeButton(teacherLayout);
                shrinkButton(studentLayout);
                break;
            case student:
                h.a(headMasterLayout,R.drawable.headmaster_unselect);
                h.a(teacherLayout,R.drawable.teacher_unselect);
                h.a(studentLayout,R.drawable.student_selected);
                shrinkButton(headMasterLayout);
                shrinkButton(teacherLayout);
                enlargeButton(studentLayout);
                break;
        }
    }
    private boolean notShowRoleDialog;
    private String token;

    private void enlargeButton(LinearLayout button) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)button.getLayoutParams();
        // The selected tile is square: both sides come from 370, or 320 in compact mode, passed
        // through com.zhy.autolayout.c.b_2.d.
        params.height = params.width = com.zhy.autolayout.c.b_2.d(AppContext.isCompactMode() ? 320 : 370);
        button.setLayoutParams(params);
    }
    private void shrinkButton(LinearLayout button) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)button.getLayoutParams();
        // Unselected tiles use 310, or 300 in compact mode, so the selected tile is 60 units
        // larger normally and 20 in compact mode.
        params.height = params.width = com.zhy.autolayout.c.b_2.d(AppContext.isCompactMode() ?  300: 310);
        button.setLayoutParams(params);
    }
}
