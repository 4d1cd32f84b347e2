/*
 * QR code states held by CodeInfo, from waiting to done.
 */
package com.quanevan.service.scanCode.model;

public enum eQrCodeStatus {
    waiting, create, cancel, expired, done;
}
