/*
 * Shows two date pickers. Confirm formats both picked days, puts them in order, passes them to the
 * listener and closes the dialog. Cancel closes it with no callback.
 */
package com.quanevan.tyty.inst.ui.group.rank;

import android.os.Bundle;
import android.widget.DatePicker;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.inst.R;

import java.util.Locale;

import solid.ren.skinlibrary.b.h;

/**
 * Picks the begin and end day of a custom rank range; the listener gets both as yyyy-MM-dd, the
 * earlier one first.
 */
public class RankCustomDateDialog extends CommonDialog {

    public interface OnDateSelectedListener {
        void onDateSelected(String startDate, String endDate);
    }

    /**
     * Optional; when it is null, confirm only closes the dialog.
     */
    private OnDateSelectedListener listener;
    private DatePicker startPicker;
    private DatePicker endPicker;

    public RankCustomDateDialog(BaseActivity activity) {
        super(activity);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_rank_custom_date);
        startPicker = (DatePicker) findViewById(R.id.rank_custom_start_date);
        endPicker = (DatePicker) findViewById(R.id.rank_custom_end_date);
        setLeftButton(h.c(R.string.button_q_xiao), v -> dismiss());
        setRightButton(h.c(R.string.button_q_ding), v -> onConfirm());
    }

    private void onConfirm() {
        String start = format(startPicker);
        String end = format(endPicker);
        // Both strings are fixed-width yyyy-MM-dd, so comparing them as text orders them as dates.
        // If the start day falls in March and the end day in February of the same year, they are
        // swapped and the February day is sent first.
        if (start.compareTo(end) > 0) {
            String t = start;
            start = end;
            end = t;
        }
        if (listener != null) {
            listener.onDateSelected(start, end);
        }
        dismiss();
    }

    private static String format(DatePicker picker) {
        // DatePicker months start at 0, hence the +1. Locale.US keeps the digits ASCII in any
        // device locale, which the text comparison in onConfirm relies on.
        return String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }
}
