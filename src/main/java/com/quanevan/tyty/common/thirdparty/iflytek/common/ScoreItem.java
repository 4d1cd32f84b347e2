package com.quanevan.tyty.common.thirdparty.iflytek.common;

/* generated-by-core */
public class ScoreItem {
    public String detail;
    public String getDetail() {
        return detail;
    }
}
