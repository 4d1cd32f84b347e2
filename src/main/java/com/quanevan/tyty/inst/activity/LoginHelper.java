/*
 * Signs a user in, either with a username and password or with an identity value, and then walks
 * the session through a chain of asynchronous steps before leaving the login screen. After the
 * server accepts the login, the chain may ask the user to bind a mobile number, offer a campus or
 * subject choice, verify the device, check for an app update, load custom configuration, and
 * finally open the target screen and finish the host activity. Each step hands control to the next
 * through a callback, so the order comes from how the callbacks nest. pendingName and pendingCode
 * should be set through setCredentials before a login starts, because the final routing and the
 * class/group reload both read them. It also registers trial phone accounts and validates
 * phone-number logins. The loading dialog and the registration flag znqpRegister are shared across
 * all of these flows.
 */
package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.quanevan.FeatureConfig;
import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eIndustryType;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.RegisterOption;
import com.quanevan.service.user.model.StartupReader;
import com.quanevan.service.user.model.StartupResponse;
import com.quanevan.service.user.model.eRegisterType;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.model.events.EventTypes;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.permission.ClassPermissionChecker;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFGroupListActivityNew;
import com.quanevan.tyty.inst.ui.books.ContentManagerActivity;
import com.quanevan.tyty.inst.ui.course.timetable.MyTimetableActivity;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.manage.validily.ValidilyChecker;
import com.quanevan.tyty.inst.ui.prize.PrizeActivity;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.task.TaskViewQPActivity;

import solid.ren.skinlibrary.b.h;

public class LoginHelper {
    /**
     * Host screen for every toast, dialog and launch; most successful paths end by calling
     * finish() on it.
     */
    private BaseActivity activity;

    /**
     * Name of the screen to open after login, mapped by resolveTargetActivity; null, empty or
     * unknown names fall back to the home activity.
     */
    private String pendingName;
    /**
     * Starts as an empty string; when ClassPermissionChecker treats it as a class or group code,
     * login reloads the cached user and resetSampleFlag posts loginFinished.
     */
    private String pendingCode = "";
    private LoginListener loginListener;

    /**
     * Set to true once a phone registration callback runs; navigateAfterLogin forwards it as an
     * intent extra only in trial builds.
     */
    private boolean znqpRegister = false;
    /**
     * Created lazily by showLoadingDialog and then reused, so hideLoadingDialog is a no-op until
     * the first show.
     */
    private LoadingDialog loadingDialog;
    /**
     * Batch whose all-finished handler, set in checkCustomConfig, runs navigation after the custom
     * config update callback handed out from it.
     */
    private CallbackBatch loginSuccessEvent = new CallbackBatch("logInSuccess");

    public LoginHelper(BaseActivity activity) {
        // Only stores the activity; no dialog or request is created until a method needs one.
        this.activity = activity;
    }

    /**
     * Set the target screen name and the permission code for the pending login
     */
    public void setCredentials(String name, String code) {
        // Must run before login so that routing and the class/group checks see these values;
        // pendingCode can be overwritten with null here.
        this.pendingName = name;
        this.pendingCode = code;
    }

    /**
     * Load startup configuration
     */
    public void loadStartup(FinishCallback finish) {
        // The activity's own loading indicator, not loadingDialog, is hidden first; a success
        // stores a StartupReader in GlobalConfig before reporting true, while a null or
        // unsuccessful response shows a network toast and reports false.
        ServiceApi.userService.getStartup(new ServiceCallback<StartupResponse>() {
            public void onFinish(StartupResponse startupResponse, Exception e) {
                activity.hideLoading();
                if (startupResponse != null && startupResponse.isSucess()) {
                    GlobalConfig.setStartupReader(new StartupReader(startupResponse));
                    finish.onFinish(true);
                } else {
                    ToastUtils.makeText(activity, h.c(com.quanevan.tyty.common.R.string.message_tst_current_network_not_steady), Toast.LENGTH_LONG).show();
                    finish.onFinish(false);
                }
            }
        });
    }

    /**
     * Clear previous login state
     */
    public static void clearLoginState() {
        // The token is cleared and the server and institution are reset to defaults. commit then
        // makes all three the session's; the login kept on the device stays for loadCachedUser.
        GlobalConfig.session.user.token = "";
        GlobalConfig.session.user.serverIdUser = AppContext.defaultServer.serverId;
        GlobalConfig.session.user.institutionCode = GlobalConfig.session.app.defaultInstitutionCode;
        GlobalConfig.commit();
    }

    /**
     * Load cached user information
     */
    public static void loadCachedUser() {
        // Reloads the stored user session and then the server URL configuration; both login
        // responses call this when pendingCode is a class or group code.
        GlobalConfig.session.user.load();
        GlobalConfig.ServerUrlConfig.load();
    }

    public void login(final String username, final String password) {
        // Passes saveUsername as false, so loginUser never appends the trial suffix here;
        // validateAndLogin adds it itself before calling this.
        loginUser(username, password, false);
    }

    /**
     * Login with username and password
     */
    public void loginUser(final String username, final String password, final boolean saveUsername) {
        // A failed validation returns before any dialog, request or listener call.
        if (!PasswordValidator.validate(this.activity, username, password, false)) {
            return;
        }

        String userLoginName = username;
        // The suffix is added only when saving is requested, the build is a trial build and the
        // name is not admin-prefixed; for example "13800001234" becomes "13800001234_sample",
        // while "admin01" stays unchanged.
        if (saveUsername && AccessGuard.isTrialBuild() && !username.startsWith("admin")) {
            userLoginName = username + "_sample";
        }

        // Show loading dialog
        showLoadingDialog(h.c(com.quanevan.tyty.inst.R.string.message_dia_logining));

        // Sends the possibly suffixed name with the current server; every later step runs inside
        // this callback.
        ServiceApi.AuthApi.login(AppContext.getClientInfo(),
                userLoginName,
                password,
                GlobalConfig.ServerUrlConfig.getServer(),
                new ServiceCallback<AuthResponse>() {
                    @Override
                    public void onFinish(AuthResponse authResponse, Exception e) {
                        handleLoginResponse(authResponse, e);
                    }

                    /**
                     * Handle login response
                     */
                    private void handleLoginResponse(AuthResponse authResponse, Exception e) {
                        // Offline mode handling
                        if (null != authResponse && authResponse.isOfflineMode()) {
                            // In offline mode the dialog is hidden and the method returns without
                            // calling the login listener.
                            ToastUtils.makeText(AppContext.appContext,
                                    h.c(com.quanevan.tyty.common.R.string.message_tst_current_offine_mode_confirm_network_restart),
                                    Toast.LENGTH_LONG).show();
                            hideLoadingDialog();
                            return;
                        }

                        // Trial build, user not found handling
                        if (AccessGuard.isTrialBuild() && authResponse != null && authResponse.code == -1000) {
                            // In a trial build a -1000 code is reported as a failed login before
                            // ResponseChecker sees the response.
                            ToastUtils.show(activity, h.c(com.quanevan.tyty.inst.R.string.description_user_wzc));
                            if (loginListener != null) {
                                loginListener.onLoginFinished(false);
                            }
                            hideLoadingDialog();
                        } else {
                            // Validate response success
                            if (ResponseChecker.check(activity, authResponse, e,
                                    h.c(com.quanevan.tyty.inst.R.string.description_d_lu), false)) {
                                // Success handling
                                if (loginListener != null) {
                                    // The listener hears true as soon as the server accepts the
                                    // login, before binding, verification or navigation have run.
                                    loginListener.onLoginFinished(true);
                                }

                                // Clears the cached last login once the new login succeeds.
                                AppContext.lastLoginCache = null;

                                // Special class permission handling
                                if (ClassPermissionChecker.isClassCode(pendingCode) ||
                                        ClassPermissionChecker.isGroupCode(pendingCode)) {
                                    // For class or group codes the stored user is reloaded and
                                    // local data synced before the role-based steps below.
                                    loadCachedUser();
                                    IntentExtras.syncLocalData(activity.getApplicationContext(), false);
                                }

                                String trimUserName = username;
                                // Remove suffix if trial
                                if (AccessGuard.isTrialBuild() && trimUserName.endsWith("_sample")) {
                                    // Cuts at the first "_sample", so "13800001234_sample" becomes
                                    // "13800001234"; this works on the username argument, not on
                                    // userLoginName.
                                    trimUserName = trimUserName.substring(0, trimUserName.indexOf("_sample"));
                                }

                                // Stores the account with the trimmed name, the password, the
                                // photo URL and a display name stripped the same way.
                                AppContext.accountManager.addUser(trimUserName, password, authResponse.user.photourl,
                                        removeSampleSuffix(authResponse.user.getMemberShowName()));

                                // Handle supper admin
                                if (authResponse.user.isSupperAdmin()) {
                                    // Super admins go through campus selection; everyone else is
                                    // split by course count.
                                    handleSupperAdminLogin(authResponse, username, password, saveUsername);
                                }
                                // Normal user handling
                                else {
                                    handleNormalUserLogin(authResponse, username, password, saveUsername);
                                }
                            } else {
                                if (loginListener != null) {
                                    loginListener.onLoginFinished(false);
                                }
                                hideLoadingDialog();
                            }
                        }
                    }

                    private void handleSupperAdminLogin(AuthResponse authResponse, String username, String password, boolean saveUsername) {

                        // The admin token is saved to settings before any later step, so it stays
                        // even if those steps stop early.
                        AppContext.settings.adminToken = authResponse.token;
                        AppContext.settings.save();

                        hideLoadingDialog();

                        AppContext.setAuth(authResponse);
                        AppContext.setAuth(authResponse);

                        // Check trial build flow
                        if (AccessGuard.isTrialBuild()) {
                            // Trial builds skip the mobile-binding check; verification only runs
                            // when campus selection reports false, meaning no choice was needed or
                            // the switch screen did not return RESULT_OK.
                            checkCampusSelection(authResponse, saveUsername, isSelected -> {
                                if (!isSelected) {
                                    verifyThenContinue(authResponse, true, isVerified -> {
                                        resetSampleFlag();
                                    });
                                }
                            });
                        } else {
                            // Passes from = 1 on this path; the normal paths pass 3 for
                            // single-course users and 2 for multi-course users.
                            bindMobileIfNeeded(username, authResponse, 1, saveUsername, new LoginStepCallback() {
                                @Override
                                public void onStep() {
                                    checkCampusSelection(authResponse, saveUsername, isSelected -> {
                                        if (!isSelected) {
                                            verifyThenContinue(authResponse, true, isVerified -> {
                                                resetSampleFlag();
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    }

                    /**
                     * Handle normal user login
                     */
                    private void handleNormalUserLogin(AuthResponse authResponse, String username, String password, boolean saveUsername) {
                        // Sellers, and users with no course list or at most one course, go
                        // straight to verification; for example, a non-seller with three courses
                        // takes the subject-selection branch.
                        if (authResponse.user.isSaler()
                                || authResponse.courses == null
                                || authResponse.courses.size() <= 1) {

                            AppContext.setAuth(authResponse);

                            if (AccessGuard.isTrialBuild()) {
                                // Trial builds skip the binding check; resetSampleFlag runs
                                // whatever the verification result.
                                verifyThenContinue(authResponse, true, flag -> {
                                    resetSampleFlag();
                                });
                                return;
                            }

                            // Check binding status
                            bindMobileIfNeeded(username, authResponse, 3, saveUsername, new LoginStepCallback() {
                                @Override
                                public void onStep() {
                                    verifyThenContinue(authResponse, true, isChecked -> {
                                        resetSampleFlag();
                                    });
                                }
                            });
                        } else {
                            AppContext.setAuth(authResponse);
                            AppContext.setAuth(authResponse);

                            if (AccessGuard.isTrialBuild()) {
                                // The flag from the manual-order check is ignored; subject
                                // selection always opens afterwards, and that finishes the
                                // activity.
                                IntentExtras.checkUnfinishManualOrder(authResponse.server.domain, activity, flag -> {
                                    openSubjectSelection(authResponse);
                                    hideLoadingDialog();
                                });
                                return;
                            }

                            // Check binding status
                            bindMobileIfNeeded(username, authResponse, 2, saveUsername, new LoginStepCallback() {
                                @Override
                                public void onStep() {
                                    IntentExtras.checkUnfinishManualOrder(authResponse.server.domain, activity, flag -> {
                                        openSubjectSelection(authResponse);
                                        hideLoadingDialog();
                                    });
                                }
                            });
                        }
                    }
                });
    }

    /***
     * 移除名称后缀
     * @param userName
     */
    private String removeSampleSuffix(String userName) {
        // indexOf cuts at the first occurrence, so "a_sample_sample" becomes "a"; outside trial
        // builds the name is returned unchanged.
        if (AccessGuard.isTrialBuild() && userName.endsWith("_sample")) {
            userName = userName.substring(0, userName.indexOf("_sample"));
        }
        return userName;
    }

    /**
     * 根据身份代码登录功能
     */
    public void loginByIdentity(String identity) {
        // Unlike loginUser, this path shows no loading dialog, has no trial -1000 branch, stores
        // no account and skips mobile binding.
        ServiceApi.AuthApi.loginWithIdentity(identity, new ServiceCallback<AuthResponse>() {
            @Override
            public void onFinish(AuthResponse authResponse, Exception e) {
                handleLoginResponse(authResponse, e);
            }

            /**
             * Handle login response
             */
            private void handleLoginResponse(AuthResponse authResponse, Exception e) {
                // Offline mode handling
                if (null != authResponse && authResponse.isOfflineMode()) {
                    ToastUtils.makeText(AppContext.appContext,
                            h.c(com.quanevan.tyty.common.R.string.message_tst_current_offine_mode_confirm_network_restart),
                            Toast.LENGTH_LONG).show();
                    // hideLoadingDialog only dismisses a dialog that is showing, so this is
                    // harmless when none was opened.
                    hideLoadingDialog();
                    return;
                }


                // Validate response success
                if (ResponseChecker.check(activity, authResponse, e,
                        h.c(com.quanevan.tyty.inst.R.string.description_d_lu), false)) {
                    // Success handling
                    if (loginListener != null) {
                        loginListener.onLoginFinished(true);
                    }

                    AppContext.lastLoginCache = null;

                    // Special class permission handling
                    if (ClassPermissionChecker.isClassCode(pendingCode) ||
                            ClassPermissionChecker.isGroupCode(pendingCode)) {
                        loadCachedUser();
                        IntentExtras.syncLocalData(activity.getApplicationContext(), false);
                    }

                    // Handle supper admin
                    if (authResponse.user.isSupperAdmin()) {
                        // Same admin handling as the password path, but campus selection receives
                        // false for saveUsername.
                        AppContext.settings.adminToken = authResponse.token;
                        AppContext.settings.save();

                        hideLoadingDialog();

                        AppContext.setAuth(authResponse);
                        AppContext.setAuth(authResponse);

                        checkCampusSelection(authResponse, false, isSelected -> {
                            if (!isSelected) {
                                verifyThenContinue(authResponse, true, isVerified -> {
                                    resetSampleFlag();
                                });
                            }
                        });
                    }
                    // Normal user handling
                    else {
                        // Same single-course rule as handleNormalUserLogin, but without trial or
                        // binding checks.
                        if (authResponse.user.isSaler()
                                || authResponse.courses == null
                                || authResponse.courses.size() <= 1) {

                            AppContext.setAuth(authResponse);
                            verifyThenContinue(authResponse, true, flag -> {
                                resetSampleFlag();
                            });

                        } else {
                            AppContext.setAuth(authResponse);
                            AppContext.setAuth(authResponse);

                            // Subject selection follows the unfinished-order check, and the dialog
                            // is hidden after the activity has been told to finish.
                            IntentExtras.checkUnfinishManualOrder(authResponse.server.domain, activity, flag -> {
                                openSubjectSelection(authResponse);
                                hideLoadingDialog();
                            });
                        }

                    }
                } else {
                    if (loginListener != null) {
                        loginListener.onLoginFinished(false);
                    }
                    hideLoadingDialog();
                }
            }
        });
    }

    public void resetSampleFlag() {
        // Posts loginFinished only when pendingCode is a class or group code; the verification
        // callbacks call it whatever their boolean result.
        if (ClassPermissionChecker.isClassCode(pendingCode) ||
                ClassPermissionChecker.isGroupCode(pendingCode)) {
            AppContext.AppModules.eventCenter.post(EventTypes.loginFinished);
        }
    }

    /**
     * 检查校区信息
     */
    public void checkCampusSelection(AuthResponse authResponse, boolean saveUsername, FinishCallback finish) {
        // Reports false when the profile has no schools or exactly one school with one course;
        // otherwise it opens SwitchCampusActivity and reports true only for RESULT_OK. For
        // example, one school with two courses opens the switch screen.
        AppContext.UserRole.loadMyProfile((myProfileResponse, exception) -> {
            if (myProfileResponse.schoolsAndCourses == null || myProfileResponse.schoolsAndCourses.size() == 0) {
                LSLogUtils.dAli("schoolsAndCourses = null");
                finish.onFinish(false);
            } else if (myProfileResponse.schoolsAndCourses.size() == 1 && myProfileResponse.schoolsAndCourses.get(0).courses.size() == 1) {
                finish.onFinish(false);
            } else {
                SwitchCampusActivity.startWithFlag(activity, authResponse, saveUsername, (resultCode, data) -> {
                    finish.onFinish(resultCode == Activity.RESULT_OK);
                });
            }

        });
    }

    /**
     * 打开课程选择界面
     */
    public void openSubjectSelection(AuthResponse authResponse) {
        // When the launch action is kept, the incoming "action" extra is forwarded to the subject
        // screen.
        if (AppContext.keepsLaunchAction()) {
            String action = activity.getIntent().getStringExtra("action");
            SelectSubjectActivity.launchWithAction(activity,
                    authResponse,
                    new SelectSubjectActivity.SubjectParameter(authResponse.courses, authResponse.user.username),
                    action,
                    true, false);
        } else {
            SelectSubjectActivity.launch(activity,
                    authResponse,
                    new SelectSubjectActivity.SubjectParameter(authResponse.courses, authResponse.user.username),
                    true, false);
        }
        // The login activity is finished right after launching subject selection, so the back
        // button does not return to it.
        activity.finish();
    }

    /**
     * Runs the post-login verification, then continues the login flow
     */
    public void verifyThenContinue(AuthResponse authResponse, boolean finishLogin, FinishCallback finishCallback) {
        // A failed device verification hides the dialog and reports false, and the update and
        // config steps are skipped; a success moves on to the update check.
        IntentExtras.verifyDevice(activity, authResponse, isSuccess -> {
            if (isSuccess) {
                checkUpdatesThen(finishLogin, finishCallback);
            } else {
                hideLoadingDialog();
                if (finishCallback != null) {
                    finishCallback.onFinish(false);
                }
            }
        });
    }

    /**
     * Continue login flow after app update check
     */
    public void checkUpdatesThen(boolean finishLogin, FinishCallback finishCallback) {
        // The update check's result is passed along as nextAction.
        IntentExtras.checkAppUpdate(activity, checked -> checkCustomConfig(finishLogin, finishCallback, checked));
    }

    /**
     * Completes custom configuration loading and continues the login flow
     */
    private void checkCustomConfig(boolean finishLogin, FinishCallback finishCallback, boolean nextAction) {
        // When custom config is needed, the dialog message changes and navigation waits for both
        // the config load and the config update.
        if (AppContext.needsCustomConfig()) {
            showLoadingDialog(h.c(com.quanevan.tyty.inst.R.string.description_gxjgxx));
            AppContext.UserRole.loadCustomConfig((customConfigResponse, exception) -> {
                        // Wait for custom config to finish loading
                        IntentExtras.updateCustomConfig(activity, loginSuccessEvent.newCallback("mWaitUpdateCustomConfig"));
                        loginSuccessEvent.setOnAllFinished(new FinishCallback() {
                            @Override
                            public void onFinish(boolean isSuccess) {
                                // Navigation runs before the dialog is hidden and before
                                // finishCallback hears true, the same order as the branch without
                                // custom config.
                                navigateAfterLogin(finishLogin);

                                hideLoadingDialog();
                                if (finishCallback != null) {
                                    finishCallback.onFinish(true);
                                }
                            }
                        });
                    }
            );
        } else {
            // Without custom config, navigation happens immediately and finishCallback still
            // receives true.
            navigateAfterLogin(finishLogin);
            hideLoadingDialog();
            if (finishCallback != null) {
                finishCallback.onFinish(true);
            }
        }
    }


    /**
     * Navigate to the correct post-login screen based on user role and configuration
     */
    private void navigateAfterLogin(boolean finishLogin) {
        // save login state
        AppContext.settings.saveByKey("LoginSuccess", true);

        // Read before navigation; in series-courses mode this value is replaced by
        // "seriesCourses".
        String chooseAction = activity.getIntent().getStringExtra("action");
        if (finishLogin) {
            // The success toast depends on finishLogin; every caller of verifyThenContinue shown
            // here passes true.
            ToastUtils.makeText(activity, h.c(R.string.message_tst_login_success), Toast.LENGTH_SHORT).show();
        }

        // For this one fixed username and institution code pair, features are disabled and the
        // resulting config is pushed to AppContext before routing.
        if (AppContext.UserRole.profile.username.equals("100000008")
                && AppContext.UserRole.institution.code.equals("lskej")) {
            FeatureConfig.setEnabled(false);
            AppContext.setFeatureConfig(FeatureConfig.get());
        }
        // Mall users get the school page instead of the target activity, and the return skips
        // intent building.
        if (AppContext.UserRole.isMallUser()) {
            MallActivity.openSchoolWechatPage(activity);
            activity.finish();
            activity.overridePendingTransition(0, 0);
            return;
        }

        // The target comes from pendingName, so setCredentials decides where a successful login
        // lands.
        Intent intent = new Intent(activity, resolveTargetActivity(pendingName));
        intent.putExtra("action", AppContext.isSeriesCoursesMode() ? "seriesCourses" : chooseAction);
        intent.putExtra("islogin", true);
        if (AccessGuard.isTrialBuild()) {
            intent.putExtra("isZNQPRegister", znqpRegister);
        }
        // The no-animation flag, together with overridePendingTransition(0, 0) after finish,
        // removes transitions on both sides.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Resolve the target activity class from a string name
     */
    private Class<?> resolveTargetActivity(String activityName) {

        // Null or empty names go to the home activity before the switch, which would throw on
        // null.
        if (TextUtils.isEmpty(activityName))
            return AppContext.homeRouter.homeActivity();

        switch (activityName) {
            case "TaskViewActivity":
                // The QP task view is used only when both the QP task view and the QP version are
                // enabled.
                if (AppContext.isQpTaskView() && AppContext.isQpVersion()) {
                    return TaskViewQPActivity.class;
                }

                return TaskViewActivity.class;

            case "GroupListActivityNew":
                // Non-finance builds get their own group list; otherwise VersionSelector picks
                // between the two group list variants.
                return AppContext.isNonFinance() ? NFGroupListActivityNew.class : VersionSelector.chooseClassWhenL(GroupListActivityNew.class, GroupListActivityNewPort.class);

            case "ContentManagerActivity":
                return ContentManagerActivity.class;

            case "MyTimetableActivity":
                return MyTimetableActivity.class;

            case "SchoolMomentActivity":
                return SchoolMomentActivity.class;

            case "PrizeActivity":
                return PrizeActivity.class;

            default:
                // Unknown names route to the same home activity as empty ones.
                return AppContext.homeRouter.homeActivity();
        }
    }

    /**
     * Show login loading dialog
     */
    private void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            // The dialog is built once with the login layout and then reused across flows.
            loadingDialog = new LoadingDialog(activity, R.layout.dialog_login_layout);
        }
        loadingDialog.show();
        // The message is set after show, so a reused dialog shows the latest text.
        loadingDialog.setMessage(message);
    }

    /**
     * Hide login loading dialog
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Dismisses only when the dialog exists and is showing, so it can be called many
            // times.
            loadingDialog.dismiss();
        }
    }

    /**
     * Set login listener
     */
    public void setLoginListener(LoginListener listener) {
        // A null listener is allowed; every notification site checks for null first.
        this.loginListener = listener;
    }

    /**
     * Login listener interface
     */
    public interface LoginListener {
        /**
         * true means the server accepted the credentials, not that navigation finished.
         */
        void onLoginFinished(boolean success);
    }

    /**
     * Login step callback
     */
    public interface LoginStepCallback {
        /**
         * Continuation that bindMobileIfNeeded runs when no binding screen is opened.
         */
        void onStep();
    }

    /**
     * Validate and login with phone number and password
     */
    public void validateAndLogin(String phoneNumber, String password) {
        // Checks run in order: QP version, empty phone, empty password, phone format, then
        // password match; each failure shows a toast and returns.
        if (!AppContext.isQpVersion()) {
            ToastUtils.show(activity, h.c(R.string.message_tst_znqp_qsysjdl));
            return;
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(activity, h.c(R.string.description_qsrsjh));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(activity, h.c(R.string.message_tst_please_enter_password));
            return;
        }

        // Check admin account
        boolean isTempAdminUser = phoneNumber.equals("admin" + AppContext.appConfig.institution.code);

        if (!IntentExtras.isPhoneNumber(phoneNumber) && !isTempAdminUser) {
            ToastUtils.show(activity, h.c(R.string.message_tst_please_input_valid_phone_number));
            return;
        }

        // Validate password match
        if (!TextUtils.equals(phoneNumber, password) && !isTempAdminUser) {
            ToastUtils.show(activity, h.c(R.string.message_tst_incorrect_password));
            return;
        }

        // Perform login
        if (isTempAdminUser) {
            login(phoneNumber, password);
        } else {
            // Phone users log in as "<phone>_sample", for example "13800001234_sample"; login
            // passes saveUsername false, so no second suffix is added.
            login(phoneNumber + "_sample", password);
        }
    }


    /**
     * Register new user
     */
    public void register(String phoneNumber, String password, String displayName, FinishCallback finish) {

        // Validate phone
        if (!validatePhone(phoneNumber)) {
            // Validation failures report false without opening the loading dialog.
            finish.onFinish(false);
            return;
        }

        showLoadingDialog(h.c(com.quanevan.tyty.inst.R.string.message_dia_registing));

        // Setup register options
        RegisterOption option = new RegisterOption();
        // The username is used as given; promptPhoneRegister passes the suffixed phone name and
        // the bare phone number as the password.
        option.username = phoneNumber;
        option.password = password;
        option.repassword = password;
        // The registration uses the username type with no mobile or SMS code, the group-admin role
        // and an end date taken from ValidilyChecker's default.
        option.mobile = null;
        option.nickname = displayName;
        option.registerType = eRegisterType.username;
        option.smsCode = "";
        option.timeType = eTimeType.end;
        option.startDate = null;
        option.endDate = ValidilyChecker.defaultEndDate;
        option.timeDurType = null;
        option.duration = 0;
        option.role = eGroupRole.groupAdmin;
        option.gender = 0;

        // The session institution is set to the current institution id and saved before the
        // request is sent.
        GlobalConfig.session.user.institutionCode = AppContext.UserRole.institution.id;
        GlobalConfig.session.user.save();

        ServiceApi.userService.register(option, new ServiceCallback<AuthResponse>() {
            @Override
            public void onFinish(AuthResponse authResponse, Exception e) {
                // The dialog is hidden first, then finish hears whether ResponseChecker accepted
                // the response.
                hideLoadingDialog();
                if (ResponseChecker.check(activity, authResponse, e, h.c(com.quanevan.tyty.inst.R.string.message_tst_register), false)) {
                    finish.onFinish(true);
                } else {
                    finish.onFinish(false);
                }
            }
        });
    }

    /**
     * Checks only the QP version and non-emptiness; the format check is in validateAndLogin.
     */
    private boolean validatePhone(String phoneNumber) {
        if (!AppContext.isQpVersion()) {
            ToastUtils.show(activity, h.c(R.string.message_tst_znqp_qsysjdl));
            return false;
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(activity, h.c(R.string.description_qsrsjh));
            return false;
        }
        return true;
    }

    /**
     * Show the phone number register dialog
     */
    public void promptPhoneRegister(final ResultCallback<String> result) {
        // On confirm, the phone is trimmed and validated, and the server is asked whether
        // "<phone>_sample" exists; an existing user gets a toast, otherwise the account is
        // registered.
        InputDialog phoneInputDialog =
                new InputDialog(activity, "", h.c(R.string.description_qsrsjh),
                        phone -> {
                            String phoneTrim = phone.trim();
                            if (validatePhone(phoneTrim)) {
                                String userName = phoneTrim + "_sample";
                                ServiceApi.userService.getUserInfo(userName, new ServiceCallback<UserInfoResponse>() {
                                    @Override
                                    public void onFinish(UserInfoResponse userInfoResponse, Exception e) {
                                        if (userInfoResponse != null && userInfoResponse.user != null && !userInfoResponse.isNotFound()) {
                                            ToastUtils.show(activity, h.c(com.quanevan.tyty.inst.R.string.description_user_yzc));
                                        } else {
                                            // With an 11-digit number, substring(7) takes the last
                                            // four digits, so "13800001234" gives a display name
                                            // ending in "1234".
                                            register(userName, phoneTrim, "体验" + phoneTrim.substring(7), isfinsh -> {
                                                // The flag is set whether or not registration
                                                // succeeded; only a success shows the account
                                                // dialog.
                                                znqpRegister = true;
                                                if (isfinsh) {
                                                    showPhoneDialog(phoneTrim, result);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
        phoneInputDialog.setConfirmText(h.c(R.string.button_regist));
        // Equal minimum and maximum lengths make the input dialog expect exactly 11 characters.
        phoneInputDialog.setMaxLength(11);
        phoneInputDialog.setMinLength(11);
        phoneInputDialog.setHint(h.c(R.string.description_qsrsjh));
        phoneInputDialog.show();
    }

    private void showPhoneDialog(String phoneNumber, ResultCallback<String> result) {
        // The tip lists the phone number both as the account name and as the password, matching
        // what register was given.
        String tip = h.c(R.string.description_gxnzccg) + "\n" +
                h.c(com.quanevan.tyty.inst.R.string.description_zang_h) + phoneNumber + "\n" +
                h.c(com.quanevan.tyty.inst.R.string.description_m_ma_sub) + phoneNumber;

        ConfirmDialog.create(activity).setTitleVisibility(View.GONE).setMessage(tip).setMessageGravity(Gravity.LEFT)
                .setPositiveButton(h.c(R.string.button_wzdl_le), (view) -> {
                    if (result != null) {
                        result.onFinish(phoneNumber);
                    }
                }).show();
    }


    /**
     * Ask the user to bind a mobile number if it is empty and not marked as skipped.
     */
    public void bindMobileIfNeeded(String userName, AuthResponse authResponse, int from, boolean sampleStart, LoginStepCallback stepCallback) {
        //不提示时直接不检查
        if (true == AppContext.settings.getBooleanValueByKey(BindMobileActivity.getNotTipKey(userName))) {
            if (stepCallback != null) {
                stepCallback.onStep();
            }
            return;
        }
        ServiceApi.userService.getMyProfile(eIndustryType.All, new ServiceCallback<MyProfileResponse>() {
            @Override
            public void onFinish(MyProfileResponse myProfileResponse, Exception e) {
                // A failed profile request, or one with an exception, still continues the chain
                // instead of blocking login.
                if (e == null && myProfileResponse.isSucess()) {

                    // The opt-out is checked again with the profile's username, and the binding
                    // screen opens only when the mobile number is empty.
                    if (!AppContext.settings.getBooleanValueByKey(BindMobileActivity.getNotTipKey(myProfileResponse.userProfile.username)) && TextUtils.isEmpty(myProfileResponse.userProfile.mobile)) {
                        // LoginSuccess is set to false before opening the binding screen;
                        // navigateAfterLogin sets it back to true.
                        AppContext.settings.saveByKey("LoginSuccess", false);
                        // The binding screen gets the from value and the sample flag; its result
                        // callback is empty, and stepCallback is not called on this path.
                        BindMobileActivity.start(activity, myProfileResponse.userProfile.username, authResponse, from, sampleStart, new ActivityResultCallback() {
                            @Override
                            public void onActivityForResult(int resultCode, Intent data) {

                            }
                        });
                        // The login activity is finished once the binding screen has been started.
                        activity.finish();
                    } else {
                        if (stepCallback != null) {
                            stepCallback.onStep();
                        }
                    }
                } else {
                    if (stepCallback != null) {
                        stepCallback.onStep();
                    }
                }
            }
        });
    }
}
