package com.quanevan.tyty.common.model.bookview;

/**
 * Whether speech evaluation is supported for a content.
 */
public enum eEvalutionType {
    notSuport, support;
}
