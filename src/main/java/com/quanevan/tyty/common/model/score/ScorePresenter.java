package com.quanevan.tyty.common.model.score;

import android.content.Context;

import com.iflytek.cloud.SpeechEvaluator;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.evaluate.eEvaluateType;
import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateResult;
import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateResultMerger;
import com.quanevan.tyty.inst.ui.photoshow.PhotoShowEvaluator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Speech evaluation for the score screens, by the speech engine (iflytek; its stand-in in stubs/):
 * each sentence is evaluated with its recording, and the lesson's whole-read summary is kept for
 * its photo show (PhotoShowEvaluator); the last result saved is kept for the screen.
 */
public class ScorePresenter {
    private final Context context;
    private EvaluateResult lastResult;

    public ScorePresenter(Context context) {
        this.context = context;
    }

    public boolean isEvaluateEnabled() {
        return true;
    }

    public void evaluate(String lessonId, eContentType contentType, List<String> texts, List<String> recordFiles,
                         Object progress, ResultCallback<EvaluateResultMerger> callback) {
        EvaluateResultMerger results = new EvaluateResultMerger();
        for (int i = 0; texts != null && recordFiles != null && i < Math.min(texts.size(), recordFiles.size()); i++) {
            results.add(new EvaluateResult(SpeechEvaluator.evaluate(texts.get(i), recordFiles.get(i)), null));
        }
        if (!results.getResults().isEmpty()) {
            EvaluateResult whole = results.merge();
            Map<String, Object> summary = new HashMap<>();
            summary.put("score", whole.score);
            summary.put("detail", whole.detail);
            PhotoShowEvaluator.save(eEvaluateType.WholeRead, contentType, lessonId, summary);
        }
        if (callback != null) callback.onFinish(results);
    }

    public void saveResult(EvaluateResult result) {
        lastResult = result;
    }

    public EvaluateResult getLastResult() {
        return lastResult;
    }
}
