package com.quanevan.tyty.common.model.score;

import android.content.Context;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateResult;
import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateResultMerger;

import java.util.List;

/**
 * Speech evaluation for the score screens. The speech engine (iflytek) is not part of this build,
 * so evaluation is reported as not enabled and evaluate() answers an empty result; the last result
 * saved is kept for the screen.
 */
public class ScorePresenter {
    private final Context context;
    private EvaluateResult lastResult;

    public ScorePresenter(Context context) {
        this.context = context;
    }

    /** No speech engine is present. */
    public boolean isEvaluateEnabled() {
        return false;
    }

    public void evaluate(String lessonId, eContentType contentType, List<String> texts, List<String> recordFiles,
                         Object progress, ResultCallback<EvaluateResultMerger> callback) {
        if (callback != null) callback.onFinish(new EvaluateResultMerger());
    }

    public void saveResult(EvaluateResult result) {
        lastResult = result;
    }

    public EvaluateResult getLastResult() {
        return lastResult;
    }
}
