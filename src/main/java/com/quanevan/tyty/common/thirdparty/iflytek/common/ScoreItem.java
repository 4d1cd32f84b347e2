package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * ScoreItem: written from the members its callers use (generated-by-core).
 */
public class ScoreItem {
    public String detail;

    public String getDetail() {
        return detail;
    }
}
