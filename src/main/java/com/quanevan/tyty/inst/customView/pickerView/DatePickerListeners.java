package com.quanevan.tyty.inst.customView.pickerView;

import android.view.View;

import java.util.Date;

/**
 * Listeners of the date picker (DatePickerDialog).
 */
public class DatePickerListeners {

    /** The picked date (at the time of day it was picked); view is the picker's view. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View view);
    }
}
