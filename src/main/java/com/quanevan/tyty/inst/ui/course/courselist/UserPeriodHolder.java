/*
 * Builds one row of the student hours list in code rather than from a layout, and fills it. The
 * row has five weighted columns: name, total hours, consumed hours, available hours, and an
 * operation button. The holder is stored as the row's tag.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SUserPeriod;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

import java.math.BigDecimal;

import solid.ren.skinlibrary.b.h;

public class UserPeriodHolder implements AdapterItemView {

    /**
     * Shared with the list's title columns so that header widths and row widths line up. The order
     * is name, total, consumed, available, operation.
     */
    private static final int[] COLUMN_WEIGHTS = new int[]{7, 8, 8, 7, 6};

    public TextView userName;
    public TextView totalText;
    public TextView consumingText;
    public TextView availableText;
    public VerticalImageButton operationButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder cellBuilder = new CellBuilder(parent.getContext());

        userName = cellBuilder.addTextColumn(getColumnWeights()[0]);
        totalText = cellBuilder.addTextColumn(getColumnWeights()[1]);
        consumingText = cellBuilder.addTextColumn(getColumnWeights()[2]);
        availableText = cellBuilder.addTextColumn(getColumnWeights()[3]);
        operationButton = cellBuilder.addButtonColumn(getColumnWeights()[4], 5);

        // The tag lets bindCell fetch this holder, and its operationButton, from a reused row.
        cellBuilder.getView().setTag(this);

        h.a(cellBuilder.getView(), R.drawable.bg_btn_press);
        return cellBuilder.getView();
    }

    @Override
    public void bindData(int index, Object data, boolean isSelect) {
        // Data of any other type leaves the row as it was.
        if (data instanceof SUserPeriod) {
            SUserPeriod userPeriod = (SUserPeriod) data;
            userName.setText(UserNameFormatter.format(userPeriod.user));
            totalText.setFilters(InputFilterUtils.getDecimalFilters());
            availableText.setFilters(InputFilterUtils.getDecimalFilters());

            consumingText.setFilters(InputFilterUtils.getDecimalFilters());
            // Each amount is shown with two decimals, rounded half-up: 3.456 becomes 3.46 and 2
            // becomes 2.00.
            consumingText.setText(String.valueOf(userPeriod.consuming.setScale(2, BigDecimal.ROUND_HALF_UP)));
            totalText.setText(String.valueOf(userPeriod.total.setScale(2, BigDecimal.ROUND_HALF_UP)));
            availableText.setText(String.valueOf(userPeriod.available.setScale(2, BigDecimal.ROUND_HALF_UP)));
            availableText.setTextColor(h.a(R.color.text_stress_color));
        }

    }

    @Override
    public void setVisible(boolean isSelect) {

    }

    /**
     * Returns the shared array itself, so a write into it changes the widths of later rows and
     * headers.
     */
    public static int[] getColumnWeights() {
        return COLUMN_WEIGHTS;
    }
}
