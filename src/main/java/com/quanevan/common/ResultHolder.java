package com.quanevan.common;

/**
 * Holds a value produced inside a callback so that a later callback can read it.
 */
public class ResultHolder<T> {

    public T value;

    public ResultHolder() {
    }

    public ResultHolder(T value) {
        this.value = value;
    }

    public static <T> ResultHolder<T> create(T value) {
        return new ResultHolder<>(value);
    }

    public void set(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
