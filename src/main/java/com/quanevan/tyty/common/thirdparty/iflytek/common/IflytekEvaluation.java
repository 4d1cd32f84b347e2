package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * The speech engine's evaluation of one sentence (no member of it is used; the engine is not part of this build).
 */
public class IflytekEvaluation {
}
