package com.quanevan.service.scanCode.model;

public class CodeInfo {
    public String qrCode;
    public long expiryTime;
    public eQrCodeStatus qrCodeStatus;
    /** When the code expires, in milliseconds since the epoch. */
    public long getExpiryTime() {
        return expiryTime;
    }
    public eQrCodeStatus getQrCodeStatus() {
        return qrCodeStatus;
    }
}
