/*
 * Creates QR codes and reads or changes their status through the scan code service. Two parallel
 * pairs exist: getQrCodeInfo and updateQrCodeStatus key the code by "qrCode", while queryQrStatus
 * and updateQrStatus key it by "codeKey". The readers return QRCodeInfo, the updaters a plain
 * ServiceResponse.
 */
package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.scanCode.model.QRCodeInfo;
import com.quanevan.service.scanCode.model.eQrCodeStatus;

/**
 * Client of the backend service "scanCodeService" (reached as ServiceApi.scanCodeService). Each method is one call through {@link Rpc}.
 */
public class ScanCodeService {

    /**
     * Takes no input; the new code's details come back as a QRCodeInfo.
     */
    public void createQrCode(ServiceCallback<? super QRCodeInfo> callback) {
        Rpc.call("scanCodeService", "createQrCode", QRCodeInfo.class, callback);
    }

    public void getQrCodeInfo(String qrCode, ServiceCallback<? super QRCodeInfo> callback) {
        Rpc.call("scanCodeService", "getQrCodeInfo", QRCodeInfo.class, callback, "qrCode", qrCode);
    }

    public void queryQrStatus(String codeKey, ServiceCallback<? super QRCodeInfo> callback) {
        Rpc.call("scanCodeService", "queryQrStatus", QRCodeInfo.class, callback, "codeKey", codeKey);
    }

    /**
     * The new status is an eQrCodeStatus value, sent under "qrCodeStatus" by both updaters.
     */
    public void updateQrCodeStatus(String qrCode, eQrCodeStatus qrCodeStatus, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("scanCodeService", "updateQrCodeStatus", ServiceResponse.class, callback, "qrCode", qrCode, "qrCodeStatus", qrCodeStatus);
    }

    public void updateQrStatus(String codeKey, eQrCodeStatus qrCodeStatus, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("scanCodeService", "updateQrStatus", ServiceResponse.class, callback, "codeKey", codeKey, "qrCodeStatus", qrCodeStatus);
    }
}
