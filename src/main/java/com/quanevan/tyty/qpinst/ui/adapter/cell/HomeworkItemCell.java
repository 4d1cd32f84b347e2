/*
 * Builds and fills one homework list row. createView inflates the homework_item_port layout into a
 * fresh HomeworkItemCell, stores that cell's child views on it and tags the root view with it.
 * bindData then fills the cell from an SWorkcell. Only the title text comes from the data; the
 * other view fields are looked up but keep what the layout gives them.
 */
package com.quanevan.tyty.qpinst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseItemCell;

public class HomeworkItemCell extends BaseItemCell {
    /**
     * One static creator, handed out by getFactory, is shared by every row of this type.
     */
    private static CellCreator<HomeworkItemCell> factory = new CellCreatorImpl<>(HomeworkItemCell.class);
    public static CellCreator<HomeworkItemCell> getFactory(){
        return factory;
    }

    public ImageView favImage;
    public TextView titleText;
    public TextView descText;
    public ColorFiltImageView assignButton;
    public TextView assignText;
    public View operateView;
    public ImageView collectButton;
    public ImageView operateArrowsImage;
    public TextView collectText;
    public View itemView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // The views go on a new cell, not on this one, and the tag on the returned root view is
        // how that cell is reached for later binds.
        HomeworkItemCell cell = new HomeworkItemCell();
        View view = inflater.inflate(R.layout.homework_item_port, parent, false);
        cell.itemView = view.findViewById(R.id.homework_item);
        cell.favImage = view.findViewById(R.id.homework_fav_imgv);
        cell.titleText = view.findViewById(R.id.homework_title);
        cell.descText = view.findViewById(R.id.homework_desc_tv);
        cell.assignButton =  view.findViewById(R.id.assign);
        cell.assignText = view.findViewById(R.id.assign_text);
        cell.operateView = view.findViewById(R.id.homework_operate);
        cell.operateArrowsImage = view.findViewById(R.id.homework_operate_arrows);
        cell.collectButton = view.findViewById(R.id.homework_collect_btn);
        cell.collectText = view.findViewById(R.id.homework_collect_text);

        // Only the title view is passed to ViewUtils.applyTypeface; the description and button
        // texts are not.
        ViewUtils.applyTypeface(inflater.getContext(), new View[]{cell.titleText});

        view.setTag(cell);
        return view;
    }

    @Override
    public void bindData(int indexRow, Object data, boolean hasFocus) {
        // Data of any other type, or null, fails the instanceof test and leaves the row unchanged.
        if (data instanceof SWorkcell){
            bindWorkcell((SWorkcell) data);
        }
    }

    private void bindWorkcell(SWorkcell workcell) {
        titleText.setText(workcell.title);

    }
}
