package com.quanevan.service.common;

/**
 * Result of one service call. The client calls it exactly once, on the main thread: with the
 * response and a null exception, or with a null response and the failure.
 */
public interface ServiceCallback<T> {

    void onFinish(T response, Exception e);
}
