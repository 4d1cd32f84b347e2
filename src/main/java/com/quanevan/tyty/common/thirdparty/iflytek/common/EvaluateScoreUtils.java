package com.quanevan.tyty.common.thirdparty.iflytek.common;

/* generated-by-core */
public class EvaluateScoreUtils {
    public static Object toStarScore(Object a0) {
        return null;
    }
}
