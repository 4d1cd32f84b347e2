package com.quanevan.tyty.inst.ui.course;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.app.eLan;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class ClassTimeRangeCell implements AdapterItemView {

    public TextView timeRangeText;

    public ImageView deleteIcon;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        return inflateView(layoutInflater, parent);
    }

    @Override
    public void bindData(int index, Object itemData, boolean selected) {

    }

    @Override
    public void setVisible(boolean selected) {

    }

    public static View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
        // Same structure and view ids as CalendarTimeCell. Only the layout and the delete icon
        // differ.
        View view = layoutInflater.inflate(R.layout.layout_item_select_class_time_range, parent, false);
        ClassTimeRangeCell cell = new ClassTimeRangeCell();
        cell.deleteIcon = (ImageView) ViewUtils.findView(view, R.id.delete_class_time_iv);
        cell.timeRangeText = (TextView) ViewUtils.findView(view, R.id.schedule_course_time_range);

        // Chinese uses the larger title font, and other languages the small font. The size is
        // applied as pixels so it is not scaled again.
        int textSize = AppContext.settings.language == eLan.ch ? R.dimen.text_content_title_font : R.dimen.text_content_small_font;
        cell.timeRangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(cell.timeRangeText.getContext(), textSize));

        h.a(cell.deleteIcon, R.drawable.ls_delete);


        view.setTag(cell);
        return view;
    }
}
