package com.quanevan.tyty.inst.ui.homework.custom;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of choices shown as a grid of icons with their names; a tap hands the choice's
 * id to the listener and closes the sheet.
 */
public class CommonGridSelectDialogFragment extends BottomSheetDialogFragment {

    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }

    /**
     * One choice: its id, icon and name.
     */
    public static class GridItem {
        public final int id;
        public final int iconRes;
        public final String text;

        public GridItem(int id, int iconRes, String text) {
            this.id = id;
            this.iconRes = iconRes;
            this.text = text;
        }
    }

    private static final int COLUMNS = 4;

    private final List<GridItem> items;
    private OnItemSelectedListener listener;

    public CommonGridSelectDialogFragment(List<GridItem> items, boolean cancelable) {
        this.items = new ArrayList<>(items);
        setCancelable(cancelable);
    }

    /**
     * The framework recreates the sheet with this after rotation or process death. Such a sheet
     * has no listener, and closes itself in onCreate.
     */
    public CommonGridSelectDialogFragment() {
        this(new ArrayList<>(), true);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(inflater.getContext());
        grid.setColumnCount(COLUMNS);
        for (GridItem item : items) {
            LinearLayout cell = new LinearLayout(inflater.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(inflater.getContext());
            icon.setImageResource(item.iconRes);
            cell.addView(icon);
            TextView name = new TextView(inflater.getContext());
            name.setText(item.text);
            cell.addView(name);
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemSelected(item.id);
                }
                dismiss();
            });
            grid.addView(cell);
        }
        return grid;
    }
}
