package com.quanevan.tyty.inst.customView.pickerView.bean;

/**
 * One option of a picker column: its id, the value it stands for and the text shown.
 */
public class PickerItem<T> {
    private final int id;
    private final T value;
    private final String label;

    public PickerItem(int id, T value, String label) {
        this.id = id;
        this.value = value;
        this.label = label;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
