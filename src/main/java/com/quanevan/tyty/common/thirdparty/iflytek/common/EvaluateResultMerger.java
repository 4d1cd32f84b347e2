package com.quanevan.tyty.common.thirdparty.iflytek.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the results of the sentences of one evaluation and merges them into one result: the score
 * is the mean of the sentence scores, the detail lists every sentence score.
 */
public class EvaluateResultMerger {
    private final List<EvaluateResult> results = new ArrayList<>();

    public void add(EvaluateResult result) {
        if (result != null) results.add(result);
    }

    public List<EvaluateResult> getResults() {
        return results;
    }

    public EvaluateResult merge() {
        StringBuilder detail = new StringBuilder();
        int total = 0;
        for (EvaluateResult result : results) {
            if (detail.length() > 0) detail.append(',');
            detail.append(TextUtils.isEmpty(result.detail) ? String.valueOf(result.score) : result.detail);
            total += result.score;
        }
        int score = results.isEmpty() ? 0 : Math.round(total / (float) results.size());
        return new EvaluateResult(score, detail.toString());
    }
}
