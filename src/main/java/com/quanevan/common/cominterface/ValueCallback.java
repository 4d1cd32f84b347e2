package com.quanevan.common.cominterface;

/**
 * Reports whether an operation succeeded, with the value it produced.
 */
public interface ValueCallback<T> {
    void onFinish(boolean success, T value);
}
