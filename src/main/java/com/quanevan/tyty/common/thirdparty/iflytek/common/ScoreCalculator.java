package com.quanevan.tyty.common.thirdparty.iflytek.common;

import android.text.TextUtils;

/**
 * The system score of an evaluation (0..100): the mean of the sentence scores its detail lists.
 */
public class ScoreCalculator {
    public static int calculate(String detail) {
        if (TextUtils.isEmpty(detail)) return 0;
        int total = 0, count = 0;
        for (String part : detail.split(",")) {
            try {
                total += Math.round(Float.parseFloat(part.trim()));
                count++;
            } catch (NumberFormatException ignored) {
            }
        }
        if (count == 0) return 0;
        return Math.max(0, Math.min(100, Math.round(total / (float) count)));
    }
}
