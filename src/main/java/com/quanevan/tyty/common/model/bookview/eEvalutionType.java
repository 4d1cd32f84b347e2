package com.quanevan.tyty.common.model.bookview;

/* generated-by-core */
public enum eEvalutionType {
    notSuport, support;
}
