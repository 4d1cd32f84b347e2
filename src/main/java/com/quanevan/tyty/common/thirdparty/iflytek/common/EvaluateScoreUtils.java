package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * Turns an evaluation score (0..100) into stars (1..5; 0 means not evaluated), one star per 20 points begun.
 */
public class EvaluateScoreUtils {
    public static final int MAX_STARS = 5;

    public static int toStarScore(int score) {
        if (score <= 0) return 0;
        return Math.min(MAX_STARS, (score + 19) / 20);
    }
}
