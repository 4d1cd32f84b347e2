package com.quanevan.tyty.common.thirdparty.iflytek.common;

/* generated-by-core */
public class IflytekEvaluation {
}
