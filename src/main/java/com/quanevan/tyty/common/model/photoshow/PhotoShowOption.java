package com.quanevan.tyty.common.model.photoshow;

/**
 * One option of a photo show session (e.g. the audio type), with the value chosen.
 */
public class PhotoShowOption<T> {
    private T value;

    public PhotoShowOption() {
    }

    public PhotoShowOption(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
