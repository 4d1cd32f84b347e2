/*
 * Stand-in for the Aliyun player SDK's error code (com.aliyun.player.bean): the code of an
 * ErrorInfo, with its number.
 */
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN(0x20000000);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
