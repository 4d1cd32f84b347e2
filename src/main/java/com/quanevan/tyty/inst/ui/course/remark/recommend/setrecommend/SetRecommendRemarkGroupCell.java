/*
 * Builds the row view for one remark group. createView inflates the layout through a CellBuilder,
 * keeps its child views in public fields and tags the row with this cell object.
 * SetRecommendRemarkGroupListView.bindRow then gets the cell back from the view's tag, fills these
 * fields and wires the buttons.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.h;

public class SetRecommendRemarkGroupCell extends BaseCell {
    private CellBuilder viewBuilder;

    public SetRecommendRemarkGroupCell() {
        super(R.drawable.user_head);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        viewBuilder = new CellBuilder(viewGroup.getContext());
        viewBuilder.setSelectable(false);
        View view = viewBuilder.inflateContent(1.0f, R.layout.item_set_recommend_remark_group);
        titleLayout = (AutoRelativeLayout) ViewUtils.findView(view, R.id.llRemarkGroupTitle);
        optionLayout = (AutoRelativeLayout) ViewUtils.findView(view, R.id.rlOption);
        groupNameText = (TextView) ViewUtils.findView(view, R.id.tvGroupName);
        groupSizeText = (TextView) ViewUtils.findView(view, R.id.tvGroupSize);
        editButton = (ColorFiltImageView) ViewUtils.findView(view, R.id.cfivEdit);
        deleteButton = (ColorFiltImageView) ViewUtils.findView(view, R.id.cfivDelete);

        h.b(groupNameText, R.color.ls_color_theme);

        // bindRow and setCellVisible both read this tag; without it no data would ever be bound to
        // the row.
        viewBuilder.getView().setTag(this);
        // Width fills the parent and height follows the content, replacing whatever params the
        // builder had set.
        viewBuilder.getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return viewBuilder.getView();
    }

    /**
     * Left empty because the list view fills the fields itself in bindRow.
     */
    @Override
    public void bindData(int position, Object itemData, boolean selected) {
    }

    /**
     * These are set only in createView and stay null until it runs.
     */
    public AutoRelativeLayout titleLayout;
    public AutoRelativeLayout optionLayout;
    public TextView groupNameText;
    public TextView groupSizeText;
    public ColorFiltImageView editButton;
    public ColorFiltImageView deleteButton;
}
