package com.quanevan.service.scanCode.model;

import java.io.Serializable;

/**
 * A QR login code: its key (what the QR image encodes), its state and when it expires.
 */
public class CodeInfo implements Serializable {
    private String qrCodeKey;

    /** When the code expires, in milliseconds since the epoch. */
    private long expiryTime;
    private eQrCodeStatus qrCodeStatus;

    public String getQrCodeKey() {
        return qrCodeKey;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public eQrCodeStatus getQrCodeStatus() {
        return qrCodeStatus;
    }
}
