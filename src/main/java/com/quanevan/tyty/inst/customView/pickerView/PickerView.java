package com.quanevan.tyty.inst.customView.pickerView;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of up to three columns of options (each shown by its toString), in a dialog with a
 * title and an OK button: OK hands the option selected in each column to the listener (null for a
 * column without options). Made with its Builder; setPicker gives the columns, setSelectOptions
 * the rows selected when it shows.
 */
public class PickerView<T1, T2, T3> {

    /** Told the option picked in each column (null for a column without options). */
    public interface OnOptionsSelectListener<T1, T2, T3> {
        void onOptionsSelect(T1 option1, T2 option2, T3 option3, android.view.View view);
    }

    /** Sets up a picker. */
    public static class Builder<T1, T2, T3> {
        final Context context;
        final OnOptionsSelectListener<T1, T2, T3> listener;
        boolean cancelable = true;
        boolean[] cyclic = {false, false, false};
        boolean[] labelsVisible = {true, true, true};
        int contentTextSize;
        int submitTextSizeRes;
        int titleTextSize;
        int titleColor;
        boolean titleColorSet;
        String title;
        int[] selected = {0, 0, 0};

        public Builder(Context context, OnOptionsSelectListener<T1, T2, T3> listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Whether a tap outside (or back) closes the picker. */
        public Builder<T1, T2, T3> setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Text size of the options, in pixels. */
        public Builder<T1, T2, T3> setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        /** Whether each column wraps around at its ends. */
        public Builder<T1, T2, T3> setCyclic(boolean first, boolean second, boolean third) {
            cyclic = new boolean[]{first, second, third};
            return this;
        }

        /** Text size of the OK button, a dimension resource. */
        public Builder<T1, T2, T3> setSubmitTextSize(int dimenRes) {
            this.submitTextSizeRes = dimenRes;
            return this;
        }

        public Builder<T1, T2, T3> setTitleColor(int color) {
            this.titleColor = color;
            this.titleColorSet = true;
            return this;
        }

        /** Text size of the title, in pixels. */
        public Builder<T1, T2, T3> setTitleSize(int size) {
            this.titleTextSize = size;
            return this;
        }

        public Builder<T1, T2, T3> setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** Whether the column's unit label shows after each column. */
        public Builder<T1, T2, T3> setLabelsVisible(boolean first, boolean second, boolean third) {
            labelsVisible = new boolean[]{first, second, third};
            return this;
        }

        public Builder<T1, T2, T3> setSelectOptions(int first, int second, int third) {
            selected = new int[]{first, second, third};
            return this;
        }

        public PickerView<T1, T2, T3> build() {
            return new PickerView<>(this);
        }
    }

    private final Builder<T1, T2, T3> builder;
    private final List<List<?>> columns = new ArrayList<>();
    private final int[] selected;
    private String[] labels = {null, null, null};
    private AlertDialog dialog;

    protected PickerView(Builder<T1, T2, T3> builder) {
        this.builder = builder;
        this.selected = builder.selected.clone();
    }

    /** The options of each column (a null or empty list leaves the column out). */
    public void setPicker(List<T1> first, List<T2> second, List<T3> third) {
        columns.clear();
        columns.add(first);
        columns.add(second);
        columns.add(third);
    }

    /** Unit labels shown after the columns (when their labels are visible). */
    public void setLabels(String first, String second, String third) {
        labels = new String[]{first, second, third};
    }

    public void setSelectOptions(int first, int second, int third) {
        selected[0] = first;
        selected[1] = second;
        selected[2] = third;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Shows (true) or closes (false) the picker. */
    @SuppressWarnings("unchecked")
    public void show(boolean show) {
        if (!show) {
            if (dialog != null) dialog.dismiss();
            return;
        }
        Context context = builder.context;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker[] pickers = new NumberPicker[3];
        for (int c = 0; c < 3; c++) {
            List<?> options = c < columns.size() ? columns.get(c) : null;
            if (options == null || options.isEmpty()) continue;
            NumberPicker picker = new NumberPicker(context);
            String[] names = new String[options.size()];
            for (int i = 0; i < names.length; i++) names[i] = String.valueOf(options.get(i));
            picker.setMinValue(0);
            picker.setMaxValue(names.length - 1);
            picker.setDisplayedValues(names);
            picker.setWrapSelectorWheel(builder.cyclic[c]);
            picker.setValue(Math.max(0, Math.min(selected[c], names.length - 1)));
            final int column = c;
            picker.setOnValueChangedListener((p, oldValue, newValue) -> selected[column] = newValue);
            pickers[c] = picker;
            row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (builder.labelsVisible[c] && labels[c] != null) {
                TextView label = new TextView(context);
                label.setText(labels[c]);
                row.addView(label);
            }
        }
        TextView titleView = new TextView(context);
        titleView.setText(builder.title);
        if (builder.titleTextSize > 0) titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.titleTextSize);
        if (builder.titleColorSet) titleView.setTextColor(builder.titleColor);
        dialog = new AlertDialog.Builder(context)
                .setCustomTitle(titleView)
                .setView(row)
                .setCancelable(builder.cancelable)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (builder.listener != null) {
                        builder.listener.onOptionsSelect((T1) pick(0), (T2) pick(1), (T3) pick(2), row);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        dialog.show();
        if (builder.submitTextSizeRes != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(builder.submitTextSizeRes));
        }
    }

    private Object pick(int column) {
        List<?> options = column < columns.size() ? columns.get(column) : null;
        if (options == null || options.isEmpty()) return null;
        return options.get(Math.max(0, Math.min(selected[column], options.size() - 1)));
    }
}
