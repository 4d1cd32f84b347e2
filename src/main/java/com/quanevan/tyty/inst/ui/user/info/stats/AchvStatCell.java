/*
 * Builds a row of four centred columns, a label then three counts, keeps the views in a cell
 * stored as the row's tag, and fills them from an AchvStat on bind.
 */
package com.quanevan.tyty.inst.ui.user.info.stats;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

/**
 * One row of the achievement statistics, in the list's columns: the period, then the stars,
 * flowers and thumbs earned in it ("-" when the counts could not be loaded).
 */
public class AchvStatCell extends BaseCell {

    public TextView labelView;
    public TextView firstCountView;
    public TextView secondCountView;
    public TextView thirdCountView;

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AchvStatCell cell = new AchvStatCell();
        // The label column takes 1.5 of a 7.5 total, a fifth of the row; each count column takes
        // 2.
        cell.labelView = addColumn(row, 1.5f);
        cell.firstCountView = addColumn(row, 2f);
        cell.secondCountView = addColumn(row, 2f);
        cell.thirdCountView = addColumn(row, 2f);
        row.setTag(cell);
        return row;
    }

    /**
     * Changes only the weight on the layout params the view got from addText.
     */
    private static TextView addColumn(LinearLayout row, float weight) {
        TextView view = addText(row);
        view.setGravity(Gravity.CENTER);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
        return view;
    }

    @Override
    public void bind(int position, Object data, boolean selected) {
        // Anything but an AchvStat leaves the row as it was.
        if (!(data instanceof AchvStat)) {
            return;
        }
        AchvStat item = (AchvStat) data;
        labelView.setText(item.label);
        // A missing stat shows a dash in all three count columns instead of zero, so a period that
        // failed to load does not read as nothing earned.
        if (item.stat == null) {
            firstCountView.setText("-");
            secondCountView.setText("-");
            thirdCountView.setText("-");
        } else {
            // String.valueOf turns each count into text; for example, star 12 shows 12 in the
            // first count column.
            firstCountView.setText(String.valueOf(item.stat.star));
            secondCountView.setText(String.valueOf(item.stat.flower));
            thirdCountView.setText(String.valueOf(item.stat.thumb));
        }
    }
}
