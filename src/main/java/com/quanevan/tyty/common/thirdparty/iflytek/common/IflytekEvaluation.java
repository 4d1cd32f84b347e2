package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * IflytekEvaluation: written from the members its callers use (generated-by-core).
 */
public class IflytekEvaluation {
}
