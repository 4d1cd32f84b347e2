package com.quanevan.tyty.common.model.score;

/**
 * ScorePresenter: written from the members its callers use (generated-by-core).
 */
public class ScorePresenter {
    public ScorePresenter(Object a0) {
    }

    public boolean evaluateEnabled;

    public boolean isEvaluateEnabled() {
        return evaluateEnabled;
    }

    public void evaluate(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5) {
    }

    public void saveResult(Object a0) {
    }
}
