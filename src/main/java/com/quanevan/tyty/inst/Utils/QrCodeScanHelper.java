/*
 * Drives QR-code sign-in confirmation from one BaseActivity. It requests camera permission, runs
 * the scanner, screens the scanned text, then queries and updates the code's status through
 * ServiceApi.scanCodeService before opening ScanCodeDetermineLoginActivity. Control runs from
 * startQRCodeScan to handleScanResult to requestLoginConfirm, each step starting the next from an
 * asynchronous callback. The held activity is the shared state: it hosts the permission request,
 * the scanner, the loading indicator, the toasts and every screen the flow opens.
 */
package com.quanevan.tyty.inst.Utils;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.CommonAppContext;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.scanning.camera.ScanningQRCodeActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.scanCode.model.QRCodeInfo;
import com.quanevan.service.scanCode.model.eQrCodeStatus;
import com.quanevan.tyty.inst.activity.ScanCodeDetermineLoginActivity;

public class QrCodeScanHelper {
    /**
     * The activity is fixed at construction and backs every permission request, loading call,
     * toast and launch in this class.
     */
    private BaseActivity activity;
    public QrCodeScanHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void startQRCodeScan(){
        // This overload runs the same flow with no caller callback.
        startQRCodeScan(null);
    }

    public void startQRCodeScan(ActivityLauncher.ActivityResultCallback callback) {
        // If camera permission is denied, nothing is launched and the caller's callback is never
        // invoked.
        NetworkUtils.permissions.request(activity, new String[]{
                Manifest.permission.CAMERA
        }, new FinishCallback() {
            @Override
            public void onFinish(boolean granted) {
                if (granted) {
                    ScanningQRCodeActivity.start(activity, new ActivityLauncher.ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, final Intent data) {
                            if (data != null) {
                                String resultText = data.getStringExtra("resultText");
                                // For example, "LSKJ:x:42" splits into three segments. The first
                                // is compared with LSKJ, and the third, when present and
                                // non-empty, with the user's groupId. A first segment other than
                                // LSKJ opens the other-code screen instead.
                                String[] detal = resultText.split(":");
                                if (detal.length > 0){
                                    if ("LSKJ".equals(detal[0])){
                                        // 第三段若存在，须与当前用户的 groupId 一致
                                        if (detal.length > 2 && !TextUtils.isEmpty(detal[2])){
                                            // A null or different groupId opens the other-group
                                            // screen. A two-segment text such as "LSKJ:x" skips
                                            // this check and goes straight to handleScanResult.
                                            if (CommonAppContext.instance.user.groupId != null
                                                    && CommonAppContext.instance.user.groupId.equals(detal[2])){
                                                handleScanResult(resultText);
                                            }else {
                                                ScanCodeDetermineLoginActivity.startOtherGroupLogin(activity, null);
                                            }
                                        }else {
                                            handleScanResult(resultText);
                                        }
                                    }else {
                                        ScanCodeDetermineLoginActivity.startOtherCodeLogin(activity, null);
                                    }
                                }

                            }
                            // The caller's callback runs after the screening for every scanner
                            // result, including a null data intent, with the original resultCode.
                            // It does not wait for the service calls started above to finish.
                            if (callback != null)
                                callback.onActivityForResult(resultCode, data);
                        }
                    });
                }
            }
        });
    }

    public void handleScanResult(final String qrCode) {
        // Loading is shown before the status lookup. Each branch of handleQrCodeInfo either hides
        // it or passes to requestLoginConfirm, which hides it when its own call completes.
        activity.showLoading();
        ServiceApi.scanCodeService.getQrCodeInfo(qrCode, new ServiceCallback<QRCodeInfo>() {
            @Override
            public void onFinish(QRCodeInfo qrCodeInfo, Exception e) {
                handleQrCodeInfo(qrCodeInfo, e);
            }

            public void handleQrCodeInfo(QRCodeInfo qrCodeInfo, Exception e) {
                // The exception argument is not inspected. A null info or one without a QR code
                // ends the flow, and the only visible effect is hiding the loading indicator.
                if (qrCodeInfo == null || qrCodeInfo.getQrCode() == null) {
                    activity.hideLoading();
                    return;
                }
                // Only a code still in the create status goes on to confirmation. Any other status
                // opens ScanCodeDetermineLoginActivity without passing the code.
                if (qrCodeInfo.getQrCode().getQrCodeStatus() == eQrCodeStatus.create) {
                    requestLoginConfirm(qrCode);
                } else {
                    activity.hideLoading();
                    ScanCodeDetermineLoginActivity.start(activity, null);

                }
            }
        });
    }

    public void requestLoginConfirm(final String qrCode) {
        activity.showLoading();
        // The scanned code is moved to the waiting status, and the confirmation screen opens only
        // after the server accepts that change.
        ServiceApi.scanCodeService.updateQrCodeStatus(qrCode, eQrCodeStatus.waiting, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception e) {
                handleLoginResponse(response, e);
            }

            public void handleLoginResponse(ServiceResponse response, Exception e) {
                activity.hideLoading();
                // On success the confirm screen opens with the scanned code. On failure the
                // response message is shown as a toast, and a null response only hides the loading
                // indicator.
                if (response != null && response.isSucess()) {
                    ScanCodeDetermineLoginActivity.start(activity, qrCode, null);
                } else if (response != null) {
                    ToastUtils.show(activity, response.message);
                }
            }
        });
    }
}
