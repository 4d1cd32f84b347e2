package com.quanevan.tyty.common.thirdparty.iflytek.common;

/* generated-by-core */
public class EvaluateResult {
    public int getScore() {
        return 0;
    }
}
