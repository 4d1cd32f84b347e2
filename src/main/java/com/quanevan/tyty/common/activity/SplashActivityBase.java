/*
 * Runs the launch screen that subclasses configure with a layout and two view ids. It starts a
 * loading animation, then gates startup on privacy consent and, in some cases, storage permission
 * before continueStartup launches the startup tasks. Cache cleanup, the session or registration
 * check and the update check each take a callback from startupTimer, and onStartupChecked runs
 * once that batch finishes. A successful batch prepares the web view and background music,
 * resolves the institution when the profile has one, and lets goToMainOrNext pick a custom splash,
 * login, mall or main screen. A failed batch closes the activity.
 */
package com.quanevan.tyty.common.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quanevan.FeatureConfig;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.permission.PermissionCodes;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.log.model.eLogTopic;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.GetInstitutionResponse;
import com.quanevan.service.user.model.RegisterCheckInfoRes;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.update.AppUpdateChecker;
import com.quanevan.tyty.common.tools.CrashLogHelper;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.UploadLiveLog;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.bgm.BgmManager;
import com.quanevan.tyty.common.ui.webview.main.WebViewManager;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.tools.utils.ResHelper;

import solid.ren.skinlibrary.b.h;

public abstract class SplashActivityBase extends BaseActivity {

    /**
     * Each startup task takes its own named callback from this batch, and the handler set at the
     * end of continueStartup then calls onStartupChecked. The reference is dropped in onDestroy.
     */
    CallbackBatch startupTimer = new CallbackBatch("WaitStartup");
    /**
     * Holds the animation callback created in onCreate; its finished handler leads to
     * checkPrivacyThenStart.
     */
    CallbackBatch startActivityTimer = new CallbackBatch("startActivityWithAnimation");

    /**
     * Reports through the "checkUpdate" callback, so its result counts toward the startup batch.
     */
    AppUpdateChecker updateChecker = new AppUpdateChecker();

    /**
     * Any pending callbacks and messages on it are removed in onDestroy.
     */
    private Handler handler;

    private ImageView loadingView;
    private ImageView logoView;

    private int layoutResId;
    private int logoResId;
    private int loadingResId;
    private View rootView;

    private AnimationDrawable splashAnimation;
    private AnimationDrawable loadingAnimation;

    /**
     * Subclasses pass the layout to inflate and the ids of the logo and loading image views inside
     * it. A loading id missing from that layout leaves loadingView null, and the animation is then
     * skipped.
     */
    public SplashActivityBase(int layout, int logo, int loading) {
        layoutResId = layout;
        logoResId = logo;
        loadingResId = loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, layoutResId, null);
        setContentView(rootView);

        logoView = (ImageView) rootView.findViewById(logoResId);
        loadingView = (ImageView) rootView.findViewById(loadingResId);

        // showSplashAnimation reports true at once in both of its branches, so this wait does not
        // last as long as the animation.
        showSplashAnimation(startActivityTimer.newCallback("mWaitAnim"));
        startActivityTimer.setOnAllFinished(succeed -> checkPrivacyThenStart(succeed));
        UploadLiveLog.Companion.getInstance().start(this);
    }

    /**
     * Consent comes first: when it is required and not yet given, the dialog takes over and its
     * agree button resumes startup. When the network is unavailable, storage permission is
     * requested before continuing. The succeed flag from the animation batch is not consulted.
     */
    private void checkPrivacyThenStart(boolean succeed) {
        if (AppContext.needPrivacyConsent(getCurrentActivity()) && !AppContext.settings.isAllowPravicy) {
            showPrivacyDialog();
        } else {
            if (!NetworkUtils.instance.isAvailable(this)) {
                checkPermissions(false, PermissionCodes.STORAGE, isSuccess -> onStoragePermissionResult(isSuccess));
            } else {
                continueStartup();
            }
        }
    }

    /**
     * Records the permission outcome and reapplies the app info; startup continues whether or not
     * permission was granted.
     */
    private void onStoragePermissionResult(boolean isSuccess) {
        AppContext.setPermissionGranted(isSuccess);
        AppContext.applyAppInfo(AppContext.appInfo);
        continueStartup();
    }

    /**
     * Exactly one session task joins the batch. Registration-aware setups go through
     * checkRegistration, which also restores the session and looks up the institution, and the
     * plain path only restores the session. The consent report to MobSDK is outside the batch, so
     * its outcome never delays startup.
     */
    private void continueStartup() {
        prepareCache(startupTimer.newCallback("delTempFile"));
        if (AppContext.needCheckRegister() || AppContext.isRegisterVersion() || AppContext.UserRole.registerConfig.isEnabled()) {
            checkRegistration(startupTimer.newCallback("checkRegister"));
        } else {
            checkSessionThen(startupTimer.newCallback("startUp"));

        }

        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {

            @Override
            public void onComplete(Void data) {
                LSLogUtils.d("隐私协议回传成功" + data);
            }

            @Override
            public void onFailure(Throwable throwable) {
                LSLogUtils.d("隐私协议回传失败" + throwable);
            }
        });

        // All batch callbacks are created before setOnAllFinished registers onStartupChecked.
        // prepareCache reports from the executor thread, so its result can arrive after this
        // method returns.
        updateChecker.check(activity, startupTimer.newCallback("checkUpdate"));
        startupTimer.setOnAllFinished(isOk -> onStartupChecked(isOk));
    }

    /**
     * On success it uploads any stored crash log and starts the web view and music setup without
     * waiting for them. With an institution code on the profile, it first checks the institution
     * and then loads its resources, and goToMainOrNext receives the resource load's result rather
     * than the check's. On failure the splash simply closes.
     */
    private void onStartupChecked(boolean isOk) {
        if (isOk) {
            uploadCrashLog();

            // 提前激活webview
            if (AppContext.settings.isWebViewMainModeEnable) {
                WebViewManager.getInstance().apply(getApplicationContext(), new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        Log.i("WebViewApply", "onFinish: " + success);

                    }
                });
            }
            // webview bgm apply
            BgmManager.getInstance().apply(getApplicationContext(), new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    Log.i("BgmResApply", "onFinish: " + success);
                }
            });

            if (StringUtil.isEmpty(AppContext.UserRole.profile.institutionCode)) {
                goToMainOrNext(isOk);
            } else {
                IntentExtras.checkInstitution(getCurrentActivity(), new FinishCallback() {
                    @Override
                    public void onFinish(boolean succeed) {
                        IntentExtras.loadInstitutionRes(activity, new FinishCallback() {

                            @Override
                            public void onFinish(boolean succeed) {
                                goToMainOrNext(succeed);
                            }
                        });
                    }
                });
            }
        } else {
            finish();
        }
    }

    /**
     * Restores the session first, then looks up the institution and whether registration is
     * possible.
     */
    private void checkRegistration(FinishCallback finishCallback) {
        checkSessionThen(loginRestored -> onSessionChecked(finishCallback, loginRestored));
    }

    // 机构id有了后，再检查 1.机构是否在线注册-》 2.是否有学员可注册
    private void onSessionChecked(FinishCallback finishCallback, boolean loginRestored) {
        // Only a failed login restore fails this task. Every institution or registration lookup
        // outcome below reports true, so those lookups never block startup.
        if (loginRestored) {
            // The lookup reads the institution code from GlobalConfig.session.user, so it runs
            // only after the restore has reported success.
            loadInstitution(finishCallback);
        } else {
            finishCallback.onFinish(false);
        }
    }

    /**
     * Registration info is requested only when the institution exists and registration is open, or
     * is forced open by AppContext.isRegistrationAlwaysOpen(). A failed response, a null
     * institution and closed registration all report true.
     */
    private void loadInstitution(FinishCallback finishCallback) {
        ServiceApi.institutionService.getInstitution(GlobalConfig.session.user.institutionCode, new ServiceCallback<GetInstitutionResponse>() {
            @Override
            public void onFinish(GetInstitutionResponse response, Exception e) {
                if (ResponseChecker.isSuccess(getCurrentActivity(), response, e, "", false, false)) {
                    if (response.institution != null) {
                        if (response.institution.instExtendConfig.hasOpenRegistration || AppContext.isRegistrationAlwaysOpen()) {
                            //exist and open
                            checkRegisterInfo(response.institution.id, finishCallback);
                        } else {
                            // not open
                            finishCallback.onFinish(true);
                        }
                    } else {
                        finishCallback.onFinish(true);
                    }
                } else {
                    finishCallback.onFinish(true);
                }
            }
        });
    }

    /**
     * On success it stores whether a student can register and the institution id. On failure both
     * stay as they were, and the task still reports true.
     */
    private void checkRegisterInfo(String instId, FinishCallback finishCallback) {
        ServiceApi.userService.getRegisterCheckInfo(instId, new ServiceCallback<RegisterCheckInfoRes>() {
            @Override
            public void onFinish(RegisterCheckInfoRes response, Exception e) {
                if (ResponseChecker.isSuccess(getCurrentActivity(), response, e, "", false, false)) {
                    AppContext.canRegister = response.hasCanRegister;
                    AppContext.UserRole.institution.id = instId;
                    finishCallback.onFinish(true);
                } else {
                    finishCallback.onFinish(true);
                }

            }
        });
    }

    /**
     * The consent text has the app name put in place of the placeholder, and SpanHelper turns both
     * document titles into links. Declining exits the app and agreeing resumes startup.
     */
    private void showPrivacyDialog() {
        MessageDialog dialog = new MessageDialog(true, getCurrentActivity());
        String str = ("\t\t欢迎您使用示例应用APP，我们非常重视您的个人信息和隐私保护，为了更好地保障您的个人权益，请您在使用我们的产品前，认真阅读并充分理解《隐私政策》和《服务使用协议》，帮助您了解我们收集、使用、存储和共享个人信息的情况，以便我们更好地为您提供服务。\n" +
                "\t\t为了帮助您更好地使用我们的产品或服务，我们会收集相关信息。例如观看历史、收藏、设备信息、操作日志等个人信息；\n" +
                "\t\t您可以在个人中心页面访问、更正、删除您的个人信息并管理您的授权；\n" +
                "\t\t我们已使用符合业界标准的安全防护措施保护您提供的个人信息，防止数据遭到未经授权访问、公开披露、使用、修改、损坏或丢失。我们会采取一切合理可行的措施，保护您的个人信息。\n\t\t您可以通过阅读完整版《隐私政策》和《服务使用协议》了解详细信息。\n\t\t如您同意，请点击“同意”开始接受 我们的服务。").replace("示例应用", h.c(R.string.app_name));
        // With neither button pressed nothing calls continueStartup, so the dialog must not be
        // dismissable with back.
        dialog.setCancelable(false);
        SpannableStringBuilder builder = SpanHelper.buildLinkText(this, getHost(), str, h.a(R.color.ls_color_theme), "《隐私政策》", "《服务使用协议》");
        dialog.addButton("暂不使用", SplashActivityBase::onDeclinePrivacy);
        dialog.addButton("同意", this::onAgreePrivacy);
        dialog.setHeader("用户服务协议和隐私政策概要");
        dialog.setMessage(builder);
        dialog.show();
    }

    private static void onDeclinePrivacy(View v) {
        IntentExtras.exitApp();
    }

    /**
     * Saving consent makes checkPrivacyThenStart skip the dialog on later launches. Storage
     * permission is requested only if not already granted, and both paths end in continueStartup.
     */
    private void onAgreePrivacy(View v) {
        AppContext.settings.isAllowPravicy = true;
        if (!AppContext.permissionGranted) {
            checkPermissions(false, PermissionCodes.STORAGE, new FinishCallback() {
                @Override
                public void onFinish(boolean isSuccess) {
                    AppContext.setPermissionGranted(isSuccess);
                    AppContext.applyAppInfo(AppContext.appInfo);
                    continueStartup();
                }
            });
        } else {
            continueStartup();
        }
    }


    /**
     * The cast requires loading_animation to be an animation-list drawable; the animation keeps
     * running until navigateNext stops it.
     */
    private void showSplashAnimation(FinishCallback timeWaiter) {
        if (loadingView != null) {
            loadingView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            loadingView.setImageResource(R.drawable.loading_animation);
            loadingView.setBackgroundResource(R.drawable.bg_color);
            loadingView.setVisibility(View.VISIBLE);

            loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
            loadingAnimation.start();
            timeWaiter.onFinish(true);
        } else {
            timeWaiter.onFinish(true);
        }
    }

    /**
     * Detects online mode, saves it to the settings, then restores the login; the restore result
     * becomes this task's result.
     */
    private void checkSessionThen(FinishCallback finishCallback) {
        AppContext.UserRole.detectOnlineMode(isOnline -> onOnlineModeSet(finishCallback, isOnline));
    }

    private void onOnlineModeSet(FinishCallback finishCallback, boolean isOnline) {
        AppContext.settings.isOnlineMode = isOnline;
        AppContext.settings.save();

        IntentExtras.restoreLogin(activity, true, new FinishCallback() {
            @Override
            public void onFinish(boolean isSuccess) {
                finishCallback.onFinish(isSuccess);
            }
        });
    }

    /**
     * A null read means no crash log is stored, so nothing is uploaded.
     */
    private void uploadCrashLog() {
        String crashData = CrashLogHelper.getInstance().readCrashLog();
        if (crashData == null) {
            return;
        }

        ServiceApi.logService.upload(eLogTopic.crash, "crash", "crash_log", crashData);
    }

    /**
     * On success it stops the loading animation and routes the user. With no logged-in user it
     * goes to login, in mall mode to the mall page, and otherwise to the main activity, with the
     * "seriesCourses" action in series-course mode. The splash finishes in every case, so a failed
     * start leaves this screen.
     */
    protected void navigateNext(boolean succeed) {
        if (succeed) {
            if (loadingAnimation != null) {
                if (loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
                loadingAnimation = null;
            }

            // For the fixed username and institution code shown, the feature config is disabled
            // and its app info is applied before routing.
            if (AppContext.UserRole.profile.username.equals("123450000") && AppContext.UserRole.institution.code.equals("demoinst")) {
                FeatureConfig.setEnabled(false);
                AppContext.applyAppInfo(FeatureConfig.getAppInfo());
            }

            if (AppContext.UserRole == null || !AppContext.UserRole.isLoggedIn()) {
                startActivity(new Intent(this, AppContext.activityRoute.loginActivityClass(getHost())));
            } else if (AppContext.UserRole.isMallMode()) {
                MallActivity.openSchoolWechatPage(getCurrentActivity());
            } else {
                Intent intent = new Intent(this, AppContext.activityRoute.mainActivityClass());
                if (AppContext.isSeriesCourseMode()) {
                    intent.putExtra("action", "seriesCourses");
                }
                startActivity(intent);
            }
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the batch reference, then removes pending handler work so nothing runs against the
        // destroyed activity.
        startupTimer = null;

        if (splashAnimation != null) {
            splashAnimation.stop();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Clears the temp path, the images cache directory, and the cache and download paths on the
     * shared executor. Any Throwable is printed and the task still reports true, so cleanup
     * problems never block startup.
     */
    private void prepareCache(FinishCallback finishCallback) {
        AppContext.AppModules.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    com.quanevan.common.Utils.FileUtils.delete(com.quanevan.common.Utils.FileUtils.toFile(AppContext.AppModules.tempPath), true);
                    com.quanevan.common.Utils.FileUtils.clearDir(ResHelper.getCachePath(SplashActivityBase.this, "images"));

                    AppContext.clearCache(AppContext.AppModules.cachePath, AppContext.AppModules.downloadPath);
                    finishCallback.onFinish(true);
                } catch (Throwable t) {
                    t.printStackTrace();
                    finishCallback.onFinish(true);
                }
            }
        });
    }

    // 判断出进哪个页面
    public void goToMainOrNext(boolean succeed) {
        // A custom splash is shown only when a URL is stored under the phone or pad key and the
        // main screen was entered successfully before. Otherwise navigation happens directly with
        // the given result.
        String url = AppContext.settings.getStringValueByKey(AppContext.isPhone() ?
                        IntentExtras.PHONE_SPLASH_KEY : IntentExtras.PAD_SPLASH_KEY);
        if (TextUtils.isEmpty(url) || !AppContext.settings.enterMainSuccess) {
            navigateNext(succeed);
            return;
        }
        // The second argument is true on devices that are not phones.
        CustomSplashActivity.start(getCurrentActivity(), !AppContext.isPhone());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On returning from the permission request screen, the still-pending permissions are
        // checked again with the same force flag, and startup continues with that result.
        if (requestCode == PermissionCodes.REQUEST && pendingPermissions != null) {
            checkPermissions(isForcePermission, pendingPermissions.toArray(new String[pendingPermissions.size()]), result -> onPendingPermissionsResult(result));
        }
    }

    /**
     * Records the permission result and reapplies the app info, then continues startup whatever
     * the outcome.
     */
    private void onPendingPermissionsResult(boolean isSuccess) {
        AppContext.setPermissionGranted(isSuccess);
        AppContext.applyAppInfo(AppContext.appInfo);
        continueStartup();
    }
}
