package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * EvaluateResultMerger: written from the members its callers use (generated-by-core).
 */
public class EvaluateResultMerger {
    public void add(Object a0) {
    }

    public com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateResult merge() {
        return null;
    }
}
