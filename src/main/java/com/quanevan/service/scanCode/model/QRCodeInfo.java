/*
 * Service reply wrapping one CodeInfo; the getter returns the public field itself.
 */
package com.quanevan.service.scanCode.model;

import com.quanevan.service.common.ServiceResponse;

public class QRCodeInfo extends ServiceResponse {
    public CodeInfo qrCode;

    public CodeInfo getQrCode() {
        return qrCode;
    }
}
