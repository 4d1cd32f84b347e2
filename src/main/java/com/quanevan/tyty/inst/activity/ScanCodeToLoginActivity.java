/*
 * Creates a login QR code for another device to scan and polls its status until the login is
 * completed. generateQrCode asks the server for a code, draws its key as a bitmap, stores
 * qrCodeKey and expiryTime, then calls checkQrStatus. QrPollHandler re-runs checkQrStatus with
 * those stored fields every 500 ms. The returned status drives the screen: create and waiting keep
 * polling, expiry shows the refresh overlay, cancel creates a fresh code, and done hands the key
 * to LoginHelper. Back marks the code expired and finishes, and onDestroy drops pending polls.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.scanning.camera.encoding.QrCodeEncoder;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.scanCode.model.QRCodeInfo;
import com.quanevan.service.scanCode.model.eQrCodeStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoConstraintLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.ref.WeakReference;

import solid.ren.skinlibrary.b.h;

/**
 * 扫码登录
 */

public class ScanCodeToLoginActivity extends BaseActivity {

    private ImageView codeImage;
    private AutoRelativeLayout backLayout;
    private View invalidView;
    private ImageView refreshButton;


    private TextView invalidText;

    private AutoLinearLayout tipLayout;
    private ImageView guideImage;

    private AutoLinearLayout successLayout;
    private AutoConstraintLayout createLayout;

    /**
     * Milliseconds on the same clock as System.currentTimeMillis, as compared in checkQrStatus.
     */
    private long expiryTime;

    /**
     * Null before the first code arrives and again after cancelling or destroying; checkQrStatus
     * returns early while it is null, which stops polling.
     */
    private String qrCodeKey;
    /**
     * Given the intent's targetClassName and login_action_key, and used only once the status is
     * done.
     */
    private LoginHelper loginLauncher;
    private String targetClassName;
    private String loginActionKey = "";

    /**
     * Passes no extras, so targetClassName and loginActionKey are null when the screen is opened
     * this way.
     */
    public static void start(BaseActivity context) {
        context.startActivity(new Intent(context, ScanCodeToLoginActivity.class));
    }

    private QrPollHandler pollHandler = new QrPollHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_code_to_login);

        targetClassName = getIntent().getStringExtra("targetClassName");
        // Replaces the "" default, and becomes null when the extra is absent.
        loginActionKey = getIntent().getStringExtra("login_action_key");

        loginLauncher = new LoginHelper(getBaseActivity());
        loginLauncher.setCredentials(targetClassName, loginActionKey);


        backLayout = findView(R.id.user_back_parent);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no code created yet there is nothing to expire on the server.
                if (TextUtils.isEmpty(qrCodeKey)) {
                    finish();
                } else {
                    cancelQrCode(qrCodeKey);
                }
            }
        });
        guideImage = findView(R.id.iv_guide);
        // AppContext.isNewScanGuide() chooses which guide image is shown.
        h.a(guideImage, AppContext.isNewScanGuide() ? R.drawable.icon_sacnning_guide : R.drawable.icon_sacnning_guide_old);
        codeImage = findView(R.id.iv_code);
        invalidView = findView(R.id.view_invalid);
        invalidText = findView(R.id.tv_code_invalid);
        refreshButton = findView(R.id.iv_refresh_code);
        tipLayout = findView(R.id.ll_code_tip);
        createLayout = findView(R.id.cl_code_create);
        successLayout = findView(R.id.cl_code_success);

        generateQrCode();

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateQrCode();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(qrCodeKey)) {
            finish();
        } else {
            cancelQrCode(qrCodeKey);
        }
    }

    /**
     * A null response or one without a code only hides the loading indicator; the previous screen
     * state stays and no polling starts. On success it clears the invalid overlay shown after an
     * expiry.
     */
    private void generateQrCode() {
        showLoading();
        ServiceApi.scanCodeService.createQrCode(new ServiceCallback<QRCodeInfo>() {
            @Override
            public void onFinish(QRCodeInfo qrCodeInfo, Exception e) {
                hideLoading();
                if (qrCodeInfo == null || qrCodeInfo.getQrCode() == null) {
                    return;
                }
                codeImage.setVisibility(View.VISIBLE);
                guideImage.setVisibility(View.VISIBLE);
                tipLayout.setVisibility(View.VISIBLE);
                invalidView.setVisibility(View.GONE);
                invalidText.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                // The bitmap encodes the key string itself, so the scanning device reads exactly
                // this key.
                codeImage.setImageBitmap(QrCodeEncoder.createQrCodeBitmap(qrCodeInfo.getQrCode().getQrCodeKey(), null));
                qrCodeKey = qrCodeInfo.getQrCode().getQrCodeKey();
                expiryTime = qrCodeInfo.getQrCode().getExpiryTime();
                checkQrStatus(qrCodeKey, expiryTime);
            }
        });
    }

    /**
     * The handler passes the stored fields, so the parameters match them. When the code has
     * expired locally, with the same one-second margin (expiry 9000 and now 10000 counts as
     * expired), the refresh overlay appears and no further poll is scheduled until the refresh
     * button creates a new code.
     */
    private void checkQrStatus(String qrCodeKey, long expiryTime) {
        if (this.qrCodeKey == null) {
            return;
        }

        long now = System.currentTimeMillis();
        if (expiryTime <= now - 1000) {
            codeImage.setVisibility(View.VISIBLE);
            guideImage.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            invalidView.setVisibility(View.VISIBLE);
            invalidText.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            ServiceApi.scanCodeService.queryQrStatus(qrCodeKey, new ServiceCallback<QRCodeInfo>() {
                @Override
                public void onFinish(QRCodeInfo qrCodeInfo, Exception e) {
                    if (qrCodeInfo == null || qrCodeInfo.getQrCode() == null) {
                        // A failed or empty query retries after 500 ms instead of stopping.
                        pollHandler.sendEmptyMessageDelayed(0, 500L);
                        return;
                    }
                    if (qrCodeInfo.getQrCode().getQrCodeStatus() == eQrCodeStatus.create) {
                        pollHandler.sendEmptyMessageDelayed(0, 500L);
                    } else if (qrCodeInfo.getQrCode().getQrCodeStatus() == eQrCodeStatus.expired) {
                        codeImage.setVisibility(View.VISIBLE);
                        guideImage.setVisibility(View.GONE);
                        tipLayout.setVisibility(View.GONE);
                        invalidView.setVisibility(View.VISIBLE);
                        invalidText.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.VISIBLE);
                    } else if (qrCodeInfo.getQrCode().getQrCodeStatus() == eQrCodeStatus.waiting) {
                        // Swaps the create layout for the success layout and keeps polling for the
                        // next status.
                        createLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.VISIBLE);
                        pollHandler.sendEmptyMessageDelayed(0, 500L);
                    } else if (qrCodeInfo.getQrCode().getQrCodeStatus() == eQrCodeStatus.cancel) {
                        successLayout.setVisibility(View.GONE);
                        createLayout.setVisibility(View.VISIBLE);
                        // A new code replaces the key and expiry and restarts polling through the
                        // success path of generateQrCode.
                        generateQrCode();
                    } else if (qrCodeInfo.getQrCode().getQrCodeStatus() == eQrCodeStatus.done) {
                        // No message is scheduled here or for any status not listed, so polling
                        // ends.
                        loginLauncher.loginByIdentity(qrCodeKey);
                    }
                }
            });
        }

    }


    /**
     * Marks the code expired rather than cancelled. The screen always finishes, and clearing the
     * key makes any queued poll return early.
     */
    public void cancelQrCode(String key) {
        showLoading();
        ServiceApi.scanCodeService.updateQrStatus(key, eQrCodeStatus.expired, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse serviceResponse, Exception e) {
                if (serviceResponse != null && !serviceResponse.isSucess()) {
                    ToastUtils.show(ScanCodeToLoginActivity.this, serviceResponse.message);
                }
                hideLoading();
                qrCodeKey = null;
                expiryTime = 0;
                finish();
            }
        });
    }


    // Polls the server for the current QR code's status
    private static class QrPollHandler extends Handler {

        /**
         * A weak reference, so a pending delayed poll does not keep a finished activity alive.
         */
        private WeakReference<ScanCodeToLoginActivity> activityRef;

        QrPollHandler(ScanCodeToLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ScanCodeToLoginActivity activity = activityRef.get();
            if (activity != null) {
                activity.checkQrStatus(activity.qrCodeKey, activity.expiryTime);
            }
            super.handleMessage(msg);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued polls, and nulling the key makes any status callback that is already in
        // flight stop before it schedules another poll.
        pollHandler.removeCallbacksAndMessages(null);
        qrCodeKey = null;
    }


}
