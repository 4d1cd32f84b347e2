/*
 * Shows the signed-in user a confirm-or-cancel screen for a login tied to a scanned QR code key.
 * onCreate reads the key from the intent, and loadQrCode asks the server for the code's status.
 * Only a waiting code is accepted: after waitQrLogin succeeds, refreshStatus and PollHandler
 * re-check the expiry every second. Any failure goes through showError, which sets scanFailed and
 * turns the login button into a rescan button. The login button calls confirmLogin, and cancel or
 * back calls cancelLogin, which marks the code cancelled and returns result 1003.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.scanCode.model.CodeInfo;
import com.quanevan.service.scanCode.model.QRCodeInfo;
import com.quanevan.service.scanCode.model.eQrCodeStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.QrCodeScanHelper;
import com.quanevan.tyty.qpinst.activity.ScanCodeDetermineLoginActivityPort;
import com.zhy.autolayout.c.d;

import java.lang.ref.WeakReference;

import solid.ren.skinlibrary.b.h;

public class ScanCodeDetermineLoginActivity extends BaseActivity {

    private ColorFiltImageView backButton;
    private TextView errorText;
    private ColorFiltButton loginButton;
    private ColorFilterTextView cancelText;
    private RoundImageView userPhoto;


    /**
     * Used only to relaunch the QR scanner after this screen has entered the error state.
     */
    private QrCodeScanHelper loginHelper;
    /**
     * Created with the activity and holding only a weak reference to it; pending messages are
     * dropped in onDestroy.
     */
    private PollHandler pollHandler = new PollHandler(this);

    /**
     * Set only when the status query returns a code, so login taps are ignored until loading
     * finishes; refreshStatus relies on it being non-null.
     */
    private CodeInfo codeInfo;
    /**
     * Null when no "codeKey" extra was passed, which sends onCreate straight to showError and
     * makes cancel or back just finish.
     */
    private String codeKey;

    /**
     * Set only by showError and never cleared, so after a failure the back button finishes
     * directly and the login button rescans.
     */
    private boolean scanFailed;

    /**
     * The extra is put only when the key is non-empty, so an empty string reaches onCreate as null
     * and the screen opens in the error state.
     */
    public static void start(BaseActivity context, String codeKey, ActivityLauncher.ActivityResultCallback callback) {
        Class clazz = d.a(context) ? ScanCodeDetermineLoginActivityPort.class : ScanCodeDetermineLoginActivity.class;
        Intent intent = new Intent(context, clazz);
        if (!TextUtils.isEmpty(codeKey)) {
            intent.putExtra("codeKey", codeKey);
        }
        context.startForResult(intent, callback);
    }

    public static void start(BaseActivity context, ActivityLauncher.ActivityResultCallback callback) {
        start(context, null, callback);
    }

    /**
     * Passes no code key, so the screen opens in the error state; the flag only chooses the error
     * text in showError.
     */
    public static void startOtherCodeLogin(BaseActivity context, ActivityLauncher.ActivityResultCallback callback) {
        Class clazz = d.a(context) ? ScanCodeDetermineLoginActivityPort.class : ScanCodeDetermineLoginActivity.class;
        Intent intent = new Intent(context, clazz);
        intent.putExtra("OtherCode", true);
        context.startForResult(intent, callback);
    }

    public static void startOtherGroupLogin(BaseActivity context, ActivityLauncher.ActivityResultCallback callback) {
        Class clazz = d.a(context) ? ScanCodeDetermineLoginActivityPort.class : ScanCodeDetermineLoginActivity.class;
        Intent intent = new Intent(context, clazz);
        intent.putExtra("OtherGroup", true);
        context.startForResult(intent, callback);
    }

    protected int getLayoutId() {
        return R.layout.activity_scan_code_determine_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginHelper = new QrCodeScanHelper(this);

        codeKey = getIntent().getStringExtra("codeKey");
        setContentView(getLayoutId());

        userPhoto = findView(R.id.iv_user_photo);
        // Shows the current user's profile photo from AppContext.UserRole.
        AppContext.imageLoader.displayImage(AppContext.UserRole.profile.photourl, userPhoto);

        backButton = findView(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a failure there is no live code to cancel on the server, so the screen
                // just closes.
                if (scanFailed) {
                    finish();
                } else {
                    cancelLogin(codeKey);
                }
            }
        });


        errorText = findView(R.id.tv_error);

        loginButton = findView(R.id.cfb_authorized_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scanFailed) {
                    // Whatever resultCode the new scan returns, this screen finishes once it comes
                    // back.
                    loginHelper.startQRCodeScan(new ActivityLauncher.ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent data) {
                            finish();
                        }
                    });
                } else if (codeInfo != null) {
                    long now = System.currentTimeMillis();
                    // Treats the code as expired one second early. With now = 10000 and expiry =
                    // 9000, 9000 <= 9000 shows the error; with expiry = 9001 the login goes ahead.
                    if (codeInfo.getExpiryTime() <= now - 1000) {
                        ToastUtils.show(ScanCodeDetermineLoginActivity.this, h.c(R.string.description_scan_code_invalid));
                        showError();
                    } else {
                        confirmLogin(codeKey);
                    }
                }
            }
        });

        cancelText = findView(R.id.cftv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLogin(codeKey);
            }
        });

        if (codeKey != null) {
            loadQrCode(codeKey);
        } else {
            showError();
        }
    }

    /**
     * The guard checks the field rather than the parameter. With no key it finishes without a
     * result. Otherwise it sets result 1003 and finishes, whether the update succeeded, failed, or
     * returned null with an exception; a toast appears only for a non-null failed response.
     */
    private void cancelLogin(String codeKey) {
        if (this.codeKey == null) {
            finish();
            return;
        }
        showLoading();
        ServiceApi.scanCodeService.updateQrStatus(codeKey, eQrCodeStatus.cancel, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse serviceResponse, Exception e) {
                hideLoading();
                if (serviceResponse != null && !serviceResponse.isSucess()) {
                    ToastUtils.show(ScanCodeDetermineLoginActivity.this, serviceResponse.message);
                }
                setResult(1003);
                finish();
            }
        });
    }

    private void loadQrCode(String codeKey) {
        ServiceApi.scanCodeService.queryQrStatus(codeKey, new ServiceCallback<QRCodeInfo>() {
            @Override
            public void onFinish(QRCodeInfo qrCodeInfo, Exception e) {
                // If the query fails or carries no code, codeInfo stays null and the screen
                // switches to the error state.
                if (qrCodeInfo != null && qrCodeInfo.isSucess() && qrCodeInfo.getQrCode() != null) {
                    codeInfo = qrCodeInfo.getQrCode();
                    // Only a code in the waiting state can be confirmed; any other status shows
                    // the server's message and the error state.
                    if (codeInfo.getQrCodeStatus() == eQrCodeStatus.waiting) {
                        // The server must accept waitQrLogin before the local expiry loop starts;
                        // a rejection goes to the error state.
                        ServiceApi.userService.waitQrLogin(codeKey, new ServiceCallback<ServiceResponse>() {
                            @Override
                            public void onFinish(ServiceResponse serviceResponse, Exception e) {
                                if (serviceResponse != null && serviceResponse.isSucess()) {
                                    refreshStatus();
                                } else {
                                    if (serviceResponse != null) {
                                        ToastUtils.show(ScanCodeDetermineLoginActivity.this, serviceResponse.message);
                                    }
                                    showError();
                                }
                            }
                        });
                    } else {
                        if (qrCodeInfo != null) {
                            ToastUtils.show(ScanCodeDetermineLoginActivity.this, qrCodeInfo.message);
                        }
                        showError();
                    }
                } else {
                    if (qrCodeInfo != null) {
                        ToastUtils.show(ScanCodeDetermineLoginActivity.this, qrCodeInfo.message);
                    }
                    showError();
                }
            }
        });
    }

    /**
     * Calling it more than once gives the same result. OtherCode takes precedence over OtherGroup
     * when choosing the tip, and the generic invalid-code text is used when neither flag is set.
     */
    public void showError() {
        scanFailed = true;
        cancelText.setVisibility(View.INVISIBLE);
        errorText.setVisibility(View.VISIBLE);
        loginButton.setText(h.c(R.string.description_again_scan_code));
        if (getIntent().getBooleanExtra("OtherCode", false)) {
            h.a(errorText, R.string.description_scan_code_error_tip);
        } else if (getIntent().getBooleanExtra("OtherGroup", false)) {
            h.a(errorText, R.string.description_scan_code_user_tip);
        } else {
            h.a(errorText, R.string.description_scan_code_invalid);
        }
    }

    /**
     * On success it finishes without calling setResult, unlike cancelLogin's 1003. A failed or
     * null response switches to the error state, so the next tap rescans.
     */
    private void confirmLogin(String codeKey) {
        showLoading();
        ServiceApi.userService.confirmQrLogin(codeKey, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse serviceResponse, Exception e) {
                hideLoading();
                if (serviceResponse == null || !serviceResponse.isSucess()) {
                    if (serviceResponse != null) {
                        ToastUtils.show(ScanCodeDetermineLoginActivity.this, serviceResponse.message);
                    }
                    showError();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Checks expiry locally with the same one-second margin as the login button; no server call is
     * made. Each run schedules the next one a second later, and the loop ends once showError is
     * reached.
     */
    public void refreshStatus() {
        long now = System.currentTimeMillis();
        if (codeInfo.getExpiryTime() <= now - 1000) {
            showError();
        } else {
            pollHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }


    @Override
    public void onBackPressed() {
        // Uses isEmpty here while cancelLogin checks only for null; either way, a screen with no
        // key just finishes.
        if (TextUtils.isEmpty(codeKey)) {
            finish();
        } else {
            cancelLogin(codeKey);
        }

    }


    // Re-checks the code's expiry once per second while waiting for confirmation
    private static class PollHandler extends Handler {

        /**
         * A weak reference, so a queued delayed message does not keep a finished activity alive;
         * once it is cleared the message is ignored and the loop stops.
         */
        private WeakReference<ScanCodeDetermineLoginActivity> activityRef;

        PollHandler(ScanCodeDetermineLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ScanCodeDetermineLoginActivity activity = activityRef.get();
            if (activity != null) {
                activity.refreshStatus();
            }
            super.handleMessage(msg);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued poll messages so refreshStatus cannot run on a destroyed screen.
        pollHandler.removeCallbacksAndMessages(null);
    }
}
