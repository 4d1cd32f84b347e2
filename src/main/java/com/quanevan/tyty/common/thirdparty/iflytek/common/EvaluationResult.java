package com.quanevan.tyty.common.thirdparty.iflytek.common;

/* generated-by-core */
public class EvaluationResult {
    public void addItem(Object a0) {}
    public String getSummary() {
        return null;
    }
}
