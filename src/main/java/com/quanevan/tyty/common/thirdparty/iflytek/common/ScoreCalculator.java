package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * ScoreCalculator: written from the members its callers use (generated-by-core).
 */
public class ScoreCalculator {
    public static int calculate(Object a0) {
        return 0;
    }
}
