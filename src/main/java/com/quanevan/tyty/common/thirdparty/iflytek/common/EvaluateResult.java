package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * The result of a speech evaluation: the overall score (0..100) and the detail, the scores of the
 * evaluated sentences as comma-separated numbers (ScoreCalculator reads them). The score screens carry
 * earlier results in JSON (EvaluateResultList) and merge them with a fresh one (EvaluateResultMerger).
 */
public class EvaluateResult {
    public int score;
    public String detail;

    public EvaluateResult() {
    }

    public EvaluateResult(int score, String detail) {
        this.score = score;
        this.detail = detail;
    }

    public int getScore() {
        return score;
    }

    public String getDetail() {
        return detail;
    }
}
