package com.quanevan.tyty.common.ui.activitystarter;

import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of an earlier speech evaluation, as handed to the score screen in JSON
 * (ScoreArgs.evaluateResultsJson) and read back with Gson.
 */
public class EvaluateResultList {

    public List<EvaluateResult> results = new ArrayList<>();

    public List<EvaluateResult> getResults() {
        return results;
    }
}
