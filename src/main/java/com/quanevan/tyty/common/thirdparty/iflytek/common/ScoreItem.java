package com.quanevan.tyty.common.thirdparty.iflytek.common;

/* generated-by-core */
public class ScoreItem {
    public String getDetail() {
        return null;
    }
}
