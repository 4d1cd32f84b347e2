package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * EvaluateScoreUtils: written from the members its callers use (generated-by-core).
 */
public class EvaluateScoreUtils {
    public static int toStarScore(Object a0) {
        return 0;
    }
}
