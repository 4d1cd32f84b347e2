/*
 * Inflates a growth diary group row: a date header over a nested RecyclerView, with the row tagged
 * by this holder. bindData does nothing; GrowthDiaryPage fills the public fields directly.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.widget.DefDividerItemDecoration;
import com.quanevan.tyty.inst.ui.adapter.cell.AdapterCell;
import com.zhy.autolayout.AutoRelativeLayout;
import solid.ren.skinlibrary.b.h;

public class GrowthDiaryCell extends AdapterCell {
    public AutoRelativeLayout groupTitleLayout;
    public TextView dateText;
    public RecyclerView diaryList;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View groupDet = inflater.inflate(R.layout.item_my_growth_diary, parent, false);

        groupTitleLayout = (AutoRelativeLayout) groupDet.findViewById(R.id.llGroupTitle);
        dateText = (TextView) groupDet.findViewById(R.id.tvDate);
        diaryList = (RecyclerView) groupDet.findViewById(R.id.rvGrowthDiaryList);
        // The divider is transparent and list_cell_divider_height tall, so it only adds spacing.
        // It is added once per created view, because adding it on every bind would stack another
        // decoration and widen the gaps on recycled rows.
        diaryList.addItemDecoration(new DefDividerItemDecoration(parent.getContext(),
                h.a(R.color.ls_transparent),
                parent.getContext().getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height)
        ));
        groupDet.setTag(this);
        return groupDet;
    }

    @Override
    public void bindData(int position, Object item, boolean selected) {

    }
}
