package com.quanevan.common.cominterface;

/**
 * Hands a pair of results of an operation to the caller.
 */
public interface ResultCallback2<T1, T2> {
    void onFinish(T1 param1, T2 param2);
}
