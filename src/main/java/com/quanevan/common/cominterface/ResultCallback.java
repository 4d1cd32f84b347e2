package com.quanevan.common.cominterface;

/**
 * Hands the result of an operation to the caller.
 */
public interface ResultCallback<T> {
    void onFinish(T result);
}
