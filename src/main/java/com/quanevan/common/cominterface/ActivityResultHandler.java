package com.quanevan.common.cominterface;

/**
 * Receives the result code and the result object of a page that was started for a result.
 */
public interface ActivityResultHandler<T> {
    void onActivityResult(int resultCode, T result);
}
