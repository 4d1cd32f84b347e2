package com.quanevan.tyty.common.model.bookview;

/**
 * eEvalutionType: written from the members its callers use (generated-by-core).
 */
public enum eEvalutionType {
    notSuport, support;
}
