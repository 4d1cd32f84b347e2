/*
 * View holder for one order line: inflateView inflates the row, finds its single text view,
 * applies the app typeface and stores the holder as the view's tag. bindItem turns an
 * OrderItemBean into one string, made of the goods title followed by a price format chosen by
 * goodsUnitType. The static factory builds instances by class for list adapters.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.order.model.OrderRecordsBean;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;
import solid.ren.skinlibrary.b.h;

public class OrderItemCell implements AdapterItemView {

    private static CellCreator<OrderItemCell> cellFactory = new CellCreatorImpl<>(OrderItemCell.class);

    public TextView courseNameView;


    public static CellCreator<OrderItemCell> getFactory() {
        return cellFactory;
    }

    /**
     * If inflation throws, the trace is printed and null is returned, so callers must handle a
     * null view.
     */
    public static View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View cellView = null;
        try {
            cellView = inflater.inflate(R.layout.item_roll_in_dialog_list, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        OrderItemCell holder = new OrderItemCell();
        holder.courseNameView = (TextView) cellView.findViewById(R.id.tv_course_name);

        // The app typeface is applied to the name view once, when the row is created.
        ViewUtils.applyTypeface(parent.getContext(), new View[]{holder.courseNameView});

        cellView.setTag(holder);

        return cellView;
    }

    /**
     * Data that is not an OrderItemBean is ignored, and the row keeps whatever text it had before.
     */
    public void bindItem(Object cellData) {
        if (!(cellData instanceof OrderRecordsBean.OrderItemBean)) {
            return;
        }

        OrderRecordsBean.OrderItemBean bean = (OrderRecordsBean.OrderItemBean) cellData;
        String itemString = "";

        // A null unit type shows the title alone. Ordinary, month and day each pick their own
        // format string, which gets the price description with a leading space, the total price
        // and the formatted quantity. Any other unit type leaves itemString empty, so the row text
        // is cleared.
        if (bean.goodsUnitType != null) {
            switch (bean.goodsUnitType) {
                case "ordinary":
                    itemString = bean.goodsTitle +
                            String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_ordinary),
                                    " " + bean.goodsPriceDesc,
                                    bean.goodsTotalPrice,
                                    CourseMoneyFormat.PriceFormatter.formatNumber(bean.goodsNum));
                    break;
                case "month":
                    itemString = bean.goodsTitle +
                            String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_month),
                                    " " + bean.goodsPriceDesc,
                                    bean.goodsTotalPrice,
                                    CourseMoneyFormat.PriceFormatter.formatNumber(bean.goodsNum));
                    break;
                case "day":
                    itemString = bean.goodsTitle +
                            String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_day),
                                    " " + bean.goodsPriceDesc,
                                    bean.goodsTotalPrice,
                                    CourseMoneyFormat.PriceFormatter.formatNumber(bean.goodsNum));
                    break;
            }
        } else {
            itemString = bean.goodsTitle;
        }
        courseNameView.setText(itemString);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflateView(inflater, parent);
    }

    @Override
    public void bindData(int index, Object cellData, boolean selected) {
        bindItem(cellData);
    }

    @Override
    public void setVisible(boolean visible) {

    }
}
