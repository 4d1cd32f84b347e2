package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * EvaluateResult: written from the members its callers use (generated-by-core).
 */
public class EvaluateResult {
    public int score;

    public int getScore() {
        return score;
    }
}
