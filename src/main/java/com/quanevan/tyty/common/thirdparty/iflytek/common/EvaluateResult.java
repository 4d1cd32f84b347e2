package com.quanevan.tyty.common.thirdparty.iflytek.common;

/* generated-by-core */
public class EvaluateResult {
    public int score;
    public int getScore() {
        return score;
    }
}
