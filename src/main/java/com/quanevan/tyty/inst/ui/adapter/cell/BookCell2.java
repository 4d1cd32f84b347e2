/*
 * Builds a list cell that shows a cover image with a title below it, plus an icon whose background
 * switches between two drawables for the selected and unselected states. The static create method
 * inflates the layout, wires the views into a new cell and stores that cell as the view's tag;
 * createView only delegates to it.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Cell适用于 图片+名称 这样的情形
 */
public class BookCell2 extends BaseCell {

    private TextView titleText;
    private ImageView iconBg;

    public BookCell2() {
        // Passes the default book drawable to BaseCell.
        super(R.drawable.ls_book_default);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {

        return create(inflater, parent);
    }

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        View coursePageCell = inflater.inflate(R.layout.lesson_page_cell, parent, false);

        BookCell2 cell = new BookCell2();

        cell.coverImage = (ImageView) coursePageCell.findViewById(R.id.base_cover);

        cell.titleText = (TextView) coursePageCell.findViewById(R.id.base_title_bottom);

        cell.iconBg = (ImageView) coursePageCell.findViewById(R.id.view_icon_bg);

        ViewUtils.applyTypeface(inflater.getContext(), new View[]{cell.titleText});

        // Tagging the root lets any code holding the returned view get this cell back through
        // getTag.
        coursePageCell.setTag(cell);

        return coursePageCell;
    }

    public View getIcon() {
        return iconBg;
    }

    public TextView getTitleText() {
        return titleText;
    }

    @Override
    public void bindData(int position, Object data, boolean isSelected) {

    }

    public void setIconSelected(boolean isSelect) {

        iconBg.setBackground(
                h.b(isSelect ? R.drawable.ls_icon_send : R.drawable.ls_icon_send_n));
    }
}
