/*
 * Builds one row of a four-column table with CellBuilder: date, title and score text views plus a
 * right-arrow image, each sized by the matching entry in the shared column array. The row keeps
 * its views in public fields and stores itself as the root view's tag, so a list's bind step can
 * fetch the cell from a recycled view and fill in the texts.
 */
package com.quanevan.tyty.inst.ui.aisparring;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

import solid.ren.skinlibrary.b.h;

public class SparringHistoryCell implements AdapterItemView {

    /**
     * Column values, index for index: date, title, score, arrow. The history list's header reads
     * the same array through getColumnIds, so header and row columns come from one source.
     */
    private static final int[] columnIds = new int[] {34,43,19,15};

    public TextView dateText;
    public TextView titleText;
    public TextView scoreText;
    public ImageView arrowIcon;

    public static int[] getColumnIds() {
        return columnIds;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        CellBuilder cellBuilder = new CellBuilder(viewGroup.getContext());
        // 自由练习时间
        dateText = cellBuilder.addTextView(getColumnIds()[0], 2);
        // Q境
        titleText = cellBuilder.addTextView(getColumnIds()[1], 2);
        // 平均分
        scoreText = cellBuilder.addTextView(getColumnIds()[2], 2);
        // 箭头图标
        arrowIcon = cellBuilder.addImageView(getColumnIds()[3], AppContext.AppModules.screenAdapter.scaleWidth(24), AppContext.AppModules.screenAdapter.scaleHeight(24));

        cellBuilder.getView().setBackgroundColor(h.a(R.color.ls_color_white));

        dateText.setTextColor(h.a(R.color.ls_new_color_main));
        titleText.setTextColor(h.a(R.color.ls_new_color_main));
        scoreText.setTextColor(h.a(R.color.ls_qipei_grass_green_color));
        arrowIcon.setBackgroundResource(R.drawable.icon_form_arrow_right_portrait);

        // The tag lets callers recover this cell object from the view with getTag and a cast.
        cellBuilder.getView().setTag(this);
        return cellBuilder.getView();
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void bindData(int position, Object item, boolean selected) {

    }
}
