/*
 * Builds a table-style course row with title, type, count, status and remark text columns and a
 * trailing overflow image, laid out by CellBuilder from the relative widths in getColumnWidths.
 * newView stores the cell as the root's tag and gives the root a pressed-state background.
 * createCellView delegates to newView, and bindData fills nothing.
 */
package com.quanevan.tyty.qpinst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

import solid.ren.skinlibrary.b.h;

/**
 * 课程
 */

public class LectureRowCell extends BaseCell {
    public ColorFiltImageView overflowButton;
    public TextView colTitle;
    public TextView colType;
    public TextView colCount;
    public TextView colStatus;
    public TextView colRemark;

    /**
     * Six relative widths, one per column in the order newView adds them; each call returns a new
     * array.
     */
    public static int [] getColumnWidths() {
        return new int[]{7, 6, 5, 4, 5, 2};
    }

    public LectureRowCell() {
        // VersionSelector chooses between two default drawables for BaseCell.
        super(VersionSelector.chooseIntWhenLAlt(R.drawable.ls_book_default, R.drawable.ls_book_default_portrait));
    }

    public static View newView(LayoutInflater layoutInflater, ViewGroup parent) {
        CellBuilder thisCell = new CellBuilder(parent.getContext());
        LectureRowCell element = new LectureRowCell();
        // Title, type and remark use multiline columns, while count and status use single text
        // columns.
        element.colTitle = thisCell.addMultilineTextColumn(getColumnWidths()[0], 2);
        element.colType = thisCell.addMultilineTextColumn(getColumnWidths()[1], 2);
        element.colCount = thisCell.addTextColumn(getColumnWidths()[2]);
        element.colStatus = thisCell.addTextColumn(getColumnWidths()[3]);
        element.colRemark = thisCell.addMultilineTextColumn(getColumnWidths()[4], 2);
        // 更多
        element.overflowButton = thisCell.addImageColumn(getColumnWidths()[5], R.drawable.icon_overflow_gray_portrait);
        // The overflow button starts hidden on every new row.
        element.overflowButton.setVisibility(View.GONE);
        thisCell.getRootView().setTag(element);
        // Gives the whole row a pressed-state background.
        h.b(thisCell.getRootView(), R.drawable.bg_btn_press);

        return thisCell.getRootView();
    }

    @Override
    public void bindData(int position, Object data, boolean b) {

    }

    @Override
    public View createCellView(LayoutInflater layoutInflater, ViewGroup parent) {
        return newView(layoutInflater, parent);
    }
}
