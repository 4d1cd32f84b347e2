package com.quanevan.tyty.inst.customView.pickerView;

import android.view.View;

/**
 * Listeners of the options picker (DatePickerDialog.showOptions).
 */
public class OptionsPicker {

    /** The picked option of each column (null for a column not shown). */
    public interface OptionsSelectListener<T> {
        void onOptionsSelect(T option1, T option2, T option3, View view);
    }
}
