/*
 * Builds one row of five centred text columns whose widths follow WEIGHTS, stores the cell as the
 * row's tag, and fills the columns from a StudyUsageItem on bind.
 */
package com.quanevan.tyty.inst.ui.user.info.cell;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.ui.user.info.opus2.StudyUsageItem;

/**
 * One row of the study details list, in the page's five columns: type, content, lesson, amount
 * and date. The row's view carries the cell as its tag.
 */
public class StudyDetailCell {

    /**
     * Column shares, in the order type, content, lesson, amount, date. Of a 9.5 total, type gets
     * 1.5 and each other column 2.
     */
    private static final float[] WEIGHTS = {1.5f, 2f, 2f, 2f, 2f};

    public TextView typeView;
    public TextView contentView;
    public TextView lessonView;
    public TextView amountView;
    public TextView dateView;

    public static View createView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = new LinearLayout(inflater.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        StudyDetailCell cell = new StudyDetailCell();
        TextView[] views = new TextView[WEIGHTS.length];
        for (int i = 0; i < WEIGHTS.length; i++) {
            views[i] = new TextView(inflater.getContext());
            views[i].setGravity(Gravity.CENTER);
            // Width 0 lets each weight alone decide the column's share of the row.
            row.addView(views[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, WEIGHTS[i]));
        }
        // These indices follow the WEIGHTS order, so reordering WEIGHTS changes which column each
        // field names.
        cell.typeView = views[0];
        cell.contentView = views[1];
        cell.lessonView = views[2];
        cell.amountView = views[3];
        cell.dateView = views[4];
        row.setTag(cell);
        return row;
    }

    public void bind(int position, Object data, boolean selected) {
        // Data of any other type leaves the row unchanged.
        if (!(data instanceof StudyUsageItem)) {
            return;
        }
        StudyUsageItem item = (StudyUsageItem) data;
        typeView.setText(item.typeName);
        contentView.setText(item.contentTitle);
        lessonView.setText(item.lessonTitle);
        // The int count is turned into text first, because setText with a bare int would treat it
        // as a string resource id.
        amountView.setText(String.valueOf(item.lessonCount));
        dateView.setText(item.date);
    }
}
