/*
 * A single-choice dialog over a fixed list of options shown in a grid. The constructor fixes the
 * title, column count and listener. setOptions and setSelectedOption supply the list and the
 * current choice, and onCreate lays out the grid. Highlighting compares option values as strings.
 * A tap records the option, dismisses the dialog and then reports the option.
 */
package com.quanevan.tyty.inst.ui.user.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks one of a few fixed options (a trace state, an intention level), laid out in the given
 * number of columns; the current option is highlighted. A tap closes the dialog and reports the
 * option.
 */
public class SelectionDialog extends CommonDialog {

    /** One option: the value stored for it and the name shown. */
    public static class SelectionOption {
        /**
         * Compared by string equality to find the highlighted option.
         */
        public String value;
        public String name;

        public SelectionOption(String value, String name) {
            this.value = value;
            this.name = name;
        }

        /**
         * Stores the number as its decimal string, so 3 becomes "3" and matches an option built
         * with the string "3".
         */
        public SelectionOption(int value, String name) {
            this(String.valueOf(value), name);
        }
    }

    /** Told of the picked option. */
    public interface OnOptionSelectedListener {
        void onSelected(SelectionDialog dialog, SelectionOption option);
    }

    private final String title;
    private final int columns;
    private final OnOptionSelectedListener listener;
    private final List<SelectionOption> options = new ArrayList<>();
    private SelectionOption selectedOption;

    public SelectionDialog(BaseActivity activity, String title, int columns, OnOptionSelectedListener listener) {
        super(activity);
        this.title = title;
        this.columns = columns;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_select_list);
        setButtonsVisible(false);
        setTitle(title);
        GridView gridView = findViewById(R.id.select_list_grid);
        // A column count of zero or less falls back to one column.
        gridView.setNumColumns(Math.max(1, columns));
        final OptionAdapter adapter = new OptionAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // A grid position maps straight into options, since the adapter shows that list in
            // order.
            SelectionOption option = options.get(position);
            selectedOption = option;
            // The dialog is dismissed before the listener runs, so onSelected sees a closed
            // dialog.
            dismiss();
            if (listener != null) {
                listener.onSelected(this, option);
            }
        });
    }

    /**
     * Copies the given list; null leaves the dialog with no options.
     */
    public void setOptions(List<SelectionOption> options) {
        this.options.clear();
        if (options != null) {
            this.options.addAll(options);
        }
    }

    public void setSelectedOption(SelectionOption option) {
        this.selectedOption = option;
    }

    private boolean isSelected(SelectionOption option) {
        // A selection with a null value highlights nothing.
        return selectedOption != null && selectedOption.value != null && selectedOption.value.equals(option.value);
    }

    private class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView when the grid offers one.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            SelectionOption option = options.get(position);
            view.setGravity(Gravity.CENTER);
            view.setText(option.name);
            view.setTextColor(h.a(isSelected(option) ? R.color.ls_color_theme : R.color.ls_color_black));
            return view;
        }
    }
}
