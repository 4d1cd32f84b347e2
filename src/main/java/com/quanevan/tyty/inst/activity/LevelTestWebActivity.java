/*
 * Shows a web-based level test full screen with the system bars hidden. start puts the page
 * address and a follow-up flag into the intent; onCreate reads them back, passes the address
 * through ExamUrlUtils.buildExamUrl and loads it into a WebContainer. The page then drives the
 * activity through a JavaScript bridge registered as "leveltest". Finishing the test posts an
 * event and may open LevelTestActivity, closing just finishes, and a chosen birthday is sent to
 * the user service. The back key is forwarded to the page instead of closing the activity, and the
 * container is released in onDestroy.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.UserService;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.common.ui.common.WebViewBridge;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.Utils.SystemUiUtils;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestActivity;

public class LevelTestWebActivity extends BaseActivity {

    /**
     * When true, a finished test opens LevelTestActivity with auto start before this screen
     * closes. It is read from the "isneedstart" extra and defaults to false when that extra is
     * absent.
     */
    public boolean needStart = false;
    private String levelUrl;
    private WebContainer webController;

    /**
     * The two extra keys written here must match the ones onCreate reads, or the url and the flag
     * are lost and the flag falls back to false.
     */
    public static void start(BaseActivity activity, String url, boolean isNeedStart) {
        Intent intent = new Intent(activity, LevelTestWebActivity.class);
        intent.putExtra("level_url_web", url);
        intent.putExtra("isneedstart", isNeedStart);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUiUtils.hideSystemUi(getWindow().getDecorView());
        setContentView(R.layout.activity_level_test);
        // Hides the bars again on every visibility change, so they do not stay visible once
        // something reveals them.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                SystemUiUtils.hideSystemUi(getWindow().getDecorView());
            }
        });

        needStart = getIntent().getBooleanExtra("isneedstart", false);
        levelUrl = getIntent().getStringExtra("level_url_web");

        levelUrl = ExamUrlUtils.buildExamUrl(levelUrl) ;

        setupWebView();
    }

    private void setupWebView() {
        webController = new WebContainer(getActivity(), R.id.level_all, R.id.level_webview);
        webController.loadUrl(levelUrl);
        // The finished and close callbacks switch to the UI thread with runOnUiThread before
        // touching the activity. The birthday callback does not switch threads; it only starts a
        // service request.
        webController.addJavascriptInterface(new WebViewBridge(new WebViewBridge.WebViewCallback() {
            @Override
            public void onTestFinished() {
                LevelTestWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // notify listeners that the level test has finished
                        AppContext.AppModules.eventCenter.post(58, null);
                        if (needStart) {
                            LevelTestActivity.startWithAutoStart(getActivity(), true);
                        }
                        finish();
                    }
                });
            }

            @Override
            public void onClose() {
                LevelTestWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onBirthdaySelected(String yearMonth) {
                updateBirthday(UserService.eUpdateProfileKey.birthday, yearMonth);
            }
        }), "leveltest");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and becomes a call to the page's androidTrunBack function. In
        // this class only the bridge's onClose and onTestFinished call finish, so leaving depends
        // on the page calling back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//后退键
            if (webController != null && webController.getWebView() != null) {
                webController.getWebView().loadUrl("javascript:androidTrunBack()");
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private void updateBirthday(final UserService.eUpdateProfileKey key, final String yearMonth) {
        // the page gives year and month only; the day is fixed to the first
        final String birthday = yearMonth + "-01";
        ServiceApi.userService.updateProfile(key, birthday, new ServiceCallback() {
            @Override
            public void onFinish(Object o, Exception e) {
                final ServiceResponse result = (ServiceResponse) o;
                // The cached profile is changed and saved only after the server reports success.
                // On failure the local birthday keeps its old value.
                if (ResponseChecker.isSuccess(getActivity(), result, e)) {
                    AppContext.UserRole.profile.birthday = birthday;
                    AppContext.UserRole.profile.save();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy that happens before setupWebView assigned the container.
        if (webController != null) {
            webController.release();
        }
    }
}
