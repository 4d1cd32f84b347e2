package com.quanevan.tyty.inst.ui.user.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.user.TeacherInfoSubview;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * One group of the settings list: a single row or a block of rows. Each row shows the item's
 * title, its value and, for items that open something (toggleable), an arrow; a remind flag adds
 * a red mark. A tap on a row reports its item to the listener.
 */
public class SettingCell extends BaseCell {

    /** Told of a tap on one row of the group. */
    public interface OnItemClickListener {
        void onItemClick(TeacherInfoSubview.SettingItem item);
    }

    public LinearLayout container;
    private OnItemClickListener listener;

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout container = new LinearLayout(inflater.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SettingCell cell = new SettingCell();
        cell.container = container;
        container.setTag(cell);
        return container;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(int position, Object data, boolean selected) {
        container.removeAllViews();
        if (!(data instanceof TeacherInfoSubview.SettingGroup)) {
            return;
        }
        TeacherInfoSubview.SettingGroup group = (TeacherInfoSubview.SettingGroup) data;
        List<TeacherInfoSubview.SettingItem> items = new ArrayList<>();
        if (group.hasItem()) {
            items.add(group.item);
        } else if (group.items != null) {
            items.addAll(group.items);
        }
        for (TeacherInfoSubview.SettingItem item : items) {
            if (item.isVisible()) {
                container.addView(createRow(item));
            }
        }
    }

    private View createRow(final TeacherInfoSubview.SettingItem item) {
        LinearLayout row = newRow(container.getContext());
        TextView titleView = addText(row);
        titleView.setText(item.getTitle());
        TextView valueView = addText(row);
        valueView.setText(item.getValue());
        valueView.setTextColor(h.a(R.color.ls_color_gray));
        if (item.getRemindFlag() > 0) {
            TextView dotView = new TextView(row.getContext());
            dotView.setText("\u25cf");
            dotView.setTextColor(h.a(R.color.text_stress_color));
            row.addView(dotView);
        }
        if (item.isToggleable()) {
            TextView arrowView = new TextView(row.getContext());
            arrowView.setText(">");
            row.addView(arrowView);
        }
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
        return row;
    }
}
