package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * EvaluationResult: written from the members its callers use (generated-by-core).
 */
public class EvaluationResult {
    public String summary;

    public void addItem(Object a0) {
    }

    public String getSummary() {
        return summary;
    }
}
