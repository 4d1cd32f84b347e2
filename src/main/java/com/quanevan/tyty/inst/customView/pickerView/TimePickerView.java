package com.quanevan.tyty.inst.customView.pickerView;

import android.content.Context;

import java.util.List;

/**
 * The schedule screens' picker of a weekday, a start time and a length: a PickerView whose three
 * columns hold options of one type, under the names those screens use.
 */
public class TimePickerView<T> extends PickerView<T, T, T> {

    /** Sets up a picker (setCancelable, setTitleSize, setSubmitSize, setSelectedPosition ...). */
    public static class Builder<T> extends PickerView.Builder<T, T, T> {

        public Builder(Context context, OnOptionsSelectListener<T, T, T> listener) {
            super(context, listener);
        }

        public Builder<T> setCancelable(boolean cancelable) {
            setOutSideCancelable(cancelable);
            return this;
        }

        /** Text size of the OK button, a dimension resource. */
        public Builder<T> setSubmitSize(int dimenRes) {
            setSubmitTextSize(dimenRes);
            return this;
        }

        public Builder<T> setSelectedPosition(int first, int second, int third) {
            setSelectOptions(first, second, third);
            return this;
        }

        @Override
        public TimePickerView<T> build() {
            return new TimePickerView<>(this);
        }
    }

    protected TimePickerView(Builder<T> builder) {
        super(builder);
    }

    public void setPickerData(List<T> first, List<T> second, List<T> third) {
        setPicker(first, second, third);
    }

    public void setSelectedPosition(int first, int second, int third) {
        setSelectOptions(first, second, third);
    }

    public void setShowing(boolean showing) {
        show(showing);
    }
}
