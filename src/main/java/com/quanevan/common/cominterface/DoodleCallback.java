package com.quanevan.common.cominterface;

/**
 * Receives the result of the drawing board: the result code and the drawing.
 */
public interface DoodleCallback<T> extends ActivityResultHandler<T> {
}
