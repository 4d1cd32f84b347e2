package com.quanevan.tyty.common.thirdparty.iflytek.common;

/* generated-by-core */
public class ScoreCalculator {
    public static Object calculate(Object a0) {
        return null;
    }
}
