/*
 * Fills one list row for a course order item that is being transferred in. The inflated view holds
 * two alternative blocks. bindStudentItem shows the student-side block and hides the general
 * container, and bindTransferItem does the reverse. bindTransferItem also fills the line total,
 * the discount and a purchase-type label. Both methods build a standard-price line from the item's
 * SKU when one is present, and from the item itself otherwise, then fill the bought and gift
 * quantities by unit type and the order-level transfer-in amount. Views are looked up once per
 * holder, and each bind rewrites the texts whose cases match, so the holder can be rebound to
 * another item.
 */
package com.quanevan.tyty.inst.ui.opw.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.order.model.OrderDetailResponse;
import com.quanevan.service.order.model.OrderItemBean;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;
import com.zhy.autolayout.AutoConstraintLayout;

import java.text.NumberFormat;

import solid.ren.skinlibrary.b.h;

/**
 * Only one of the two blocks is visible after a bind, and which one depends on the bind method
 * called last.
 */
public class TransformInViewHolder extends ViewHolderBase {

    /**
     * style is passed straight to ViewHolderBase along with item_transform_in_layout. The field
     * initializers below run right after this super call returns, so every findView lookup happens
     * only once the base constructor has finished.
     */
    public TransformInViewHolder(final ViewGroup parent,
                                 int style) {
        super(R.layout.item_transform_in_layout, parent, style);
    }

    /**
     * Views of the general transfer block, which only bindTransferItem fills.
     */
    private TextView boughtItemText = (TextView) findView(R.id.tv_order_item_bought);
    private TextView boughtTransferText = (TextView) findView(R.id.tv_order_transfer_bought);
    private TextView standardPriceText = (TextView) findView(R.id.tv_order_price_standard);
    private TextView buyNumText = (TextView) findView(R.id.tv_order_buy_num);
    private TextView totalPriceText = (TextView) findView(R.id.tv_order_total_price);
    private TextView giftNumText = (TextView) findView(R.id.tv_order_gift_num);
    private TextView discountText = (TextView) findView(R.id.tv_order_discount);
    private TextView subtotalText = (TextView) findView(R.id.tv_order_subtotal);
    /**
     * Parent of the general block. Each bind method sets its visibility and that of
     * transferInStudentLayout in opposite ways, so the two blocks never show together after a
     * bind.
     */
    private final AutoConstraintLayout containerLayout = (AutoConstraintLayout) findView(R.id.al_order_container);

    /**
     * Student-side block, the counterpart of containerLayout, which only bindStudentItem fills.
     */
    private AutoConstraintLayout transferInStudentLayout = (AutoConstraintLayout) findView(R.id.acl_transform_in_student);
    private TextView boughtStudentTitleText = (TextView) findView(R.id.tv_order_item_bought_student_title);
    /**
     * Takes the course name, while the title view above gets the item_bought format with an empty
     * argument.
     */
    private TextView boughtStudentText = (TextView) findView(R.id.tv_order_item_bought_student);//课程名
    private TextView standardPriceStudentText = (TextView) findView(R.id.tv_order_price_standard_student);
    private TextView buyNumStudentText = (TextView) findView(R.id.tv_order_buy_num_student);
    private TextView subtotalStudentText = (TextView) findView(R.id.tv_order_subtotal_student);//实付
    private TextView giftNumStudentText = (TextView) findView(R.id.tv_order_gift_num_student);//赠课数量

    /**
     * Purchase-type label and its caption, which only bindTransferItem touches, always showing or
     * hiding them together.
     */
    private TextView typeSubText = (TextView) findView(R.id.tv_transfor_in_type_sub);
    private TextView typeText = (TextView) findView(R.id.tv_transfor_in_type);

    /**
     * Precondition: every unit-type string that is switched on must be non-null, because a Java
     * switch on a null String throws NullPointerException. goodsSku.goodsUnitType is read only
     * when the SKU is present. A unit type other than ordinary, month or day leaves that view's
     * earlier text in place.
     */
    public void bindStudentItem(OrderItemBean orderItemBean, OrderDetailResponse orderDetailResponse) {
        containerLayout.setVisibility(View.GONE);
        transferInStudentLayout.setVisibility(View.VISIBLE);

        // The format gets an empty string as its argument, so this title carries no item-specific
        // text.
        boughtStudentTitleText.setText(String.format(h.c(R.string.description_item_bought), ""));
        boughtStudentText.setText(orderItemBean.goodsTitle);

        // With a SKU, the price and the count come from goodsSku, while the description still
        // comes from the item's goodsPriceDesc.
        if (orderItemBean.goodsSku != null) {
            switch (orderItemBean.goodsSku.goodsUnitType) {
                case "ordinary":
                    // The third argument is the SKU count, left blank when it formats to exactly
                    // "1". A count of 10 passes "10", and a count of 1 passes "". The per-day and
                    // per-month cases below apply the same rule with their own formats.
                    standardPriceStudentText.setText(String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_ordinary),
                            orderItemBean.goodsPriceDesc,
                            CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsTotalPrice),
                            "1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsNum)));
                    // This buy count is set again by the switch after the if/else whenever the
                    // item's goodsUnitType is one of the three values, so that later switch
                    // decides the final text.
                    buyNumStudentText.setText(String.format(h.c(R.string.description_course_warn_left), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                    break;
                case "month":
                    standardPriceStudentText.setText(String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_month),
                            orderItemBean.goodsPriceDesc,
                            CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsTotalPrice),
                            "1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsNum)));
                    buyNumStudentText.setText(String.format(h.c(R.string.description_tips_month), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                    break;
                case "day":
                    standardPriceStudentText.setText(String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_day),
                            orderItemBean.goodsPriceDesc,
                            CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsTotalPrice),
                            "1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsNum)));
                    buyNumStudentText.setText(String.format(h.c(R.string.description_remain_day_enq_s), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                    break;
            }
        } else {
            // Without a SKU, the item's own goodsTotalPrice and goodsNum feed the same three
            // formats, and the buy count is left to the switch below.
            switch (orderItemBean.goodsUnitType) {
                case "ordinary":
                    standardPriceStudentText.setText(String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_ordinary),
                            orderItemBean.goodsPriceDesc,
                            CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsTotalPrice),
                            "1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                    break;
                case "month":
                    standardPriceStudentText.setText(String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_month),
                            orderItemBean.goodsPriceDesc,
                            CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsTotalPrice),
                            "1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                    break;
                case "day":
                    standardPriceStudentText.setText(String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_day),
                            orderItemBean.goodsPriceDesc,
                            CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsTotalPrice),
                            "1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                    break;
            }
        }
        //购买
        switch (orderItemBean.goodsUnitType) {
            // The buy count is keyed on the item's own goodsUnitType, even when the branch above
            // used the SKU's unit type. Each unit picks its own resource format for goodsNum, for
            // example the month format for a monthly item.
            case "ordinary":
                buyNumStudentText.setText(String.format(h.c(R.string.description_course_warn_left), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                break;
            case "month":
                buyNumStudentText.setText(String.format(h.c(R.string.description_tips_month), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                break;
            case "day":
                buyNumStudentText.setText(String.format(h.c(R.string.description_remain_day_enq_s), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                break;
        }
        //赠送
        switch (orderItemBean.goodsGiftUnitType) {
            // The gift count has its own unit type, so the bought and gift quantities can be in
            // different units, such as months bought with days given.
            case "ordinary":
                giftNumStudentText.setText(String.format(h.c(R.string.description_course_warn_left), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsGiftNum)));
                break;
            case "month":
                giftNumStudentText.setText(String.format(h.c(R.string.description_tips_month), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsGiftNum)));
                break;
            case "day":
                giftNumStudentText.setText(String.format(h.c(R.string.description_remain_day_enq_s), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsGiftNum)));
                break;
        }
        //设置转入金额
        subtotalStudentText.setText(orderDetailResponse.order.orderInfo.transferInPrice);
    }

    /**
     * Runs the same price, buy and gift steps as bindStudentItem, written to the general block's
     * views, then adds the line total, the discount and the purchase type. The same non-null
     * precondition holds on every unit type switched on.
     */
    public void bindTransferItem(OrderItemBean orderItemBean, OrderDetailResponse orderDetailResponse) {
        // Both blocks are set because a reused holder may last have been bound as a student item.
        containerLayout.setVisibility(View.VISIBLE);
        transferInStudentLayout.setVisibility(View.GONE);
        boughtItemText.setText(String.format(h.c(R.string.description_item_bought), ""));
        boughtTransferText.setText(orderItemBean.goodsTitle);

        if (orderItemBean.goodsSku != null) {
            switch (orderItemBean.goodsSku.goodsUnitType) {
                case "ordinary":
                    standardPriceText.setText(String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_ordinary),
                            orderItemBean.goodsPriceDesc,
                            CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsTotalPrice),
                            "1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsNum)));
                    // As in the student block, the switch on goodsUnitType below overwrites this
                    // count when that type is one of the three values.
                    buyNumText.setText(String.format(h.c(R.string.description_course_warn_left), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                    break;
                case "month":
                    standardPriceText.setText(String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_month),
                            orderItemBean.goodsPriceDesc,
                            CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsTotalPrice),
                            "1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsNum)));
                    buyNumText.setText(String.format(h.c(R.string.description_tips_month), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                    break;
                case "day":
                    standardPriceText.setText(String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_day),
                            orderItemBean.goodsPriceDesc,
                            CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsTotalPrice),
                            "1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsSku.goodsNum)));
                    buyNumText.setText(String.format(h.c(R.string.description_remain_day_enq_s), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                    break;
            }
        } else {
            switch (orderItemBean.goodsUnitType) {
                case "ordinary":
                    standardPriceText.setText(String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_ordinary),
                            orderItemBean.goodsPriceDesc,
                            CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsTotalPrice),
                            "1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                    break;
                case "month":
                    standardPriceText.setText(String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_month),
                            orderItemBean.goodsPriceDesc,
                            CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsTotalPrice),
                            "1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                    break;
                case "day":
                    standardPriceText.setText(String.format(h.c(com.quanevan.service.R.string.description_brackets_yuan_per_day),
                            orderItemBean.goodsPriceDesc,
                            CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsTotalPrice),
                            "1".equalsIgnoreCase(CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)) ? "" : CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                    break;
            }
        }
        //购买
        switch (orderItemBean.goodsUnitType) {
            // Fills the general block's buy count in the same way as the student block.
            case "ordinary":
                buyNumText.setText(String.format(h.c(R.string.description_course_warn_left), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                break;
            case "month":
                buyNumText.setText(String.format(h.c(R.string.description_tips_month), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                break;
            case "day":
                buyNumText.setText(String.format(h.c(R.string.description_remain_day_enq_s), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsNum)));
                break;
        }
        //赠送
        switch (orderItemBean.goodsGiftUnitType) {
            // Fills the general block's gift count from goodsGiftUnitType and goodsGiftNum, as in
            // the student block.
            case "ordinary":
                giftNumText.setText(String.format(h.c(R.string.description_course_warn_left), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsGiftNum)));
                break;
            case "month":
                giftNumText.setText(String.format(h.c(R.string.description_tips_month), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsGiftNum)));
                break;
            case "day":
                giftNumText.setText(String.format(h.c(R.string.description_remain_day_enq_s), CourseMoneyFormat.PriceFormatter.format(orderItemBean.goodsGiftNum)));
                break;
        }
        // The item total is shown exactly as given, not passed through CourseMoneyFormat like the
        // prices and counts above.
        totalPriceText.setText(orderItemBean.totalPrice);

        // Only the exact string "0.00" counts as no discount and shows "-". A value such as "0" or
        // "0.0" falls through, giving 直减¥0 for minus or 折扣0% otherwise.
        if ("minus".equalsIgnoreCase(orderItemBean.discountType)) {
            if ("0.00".equalsIgnoreCase(orderItemBean.discountNum)) {
                discountText.setText("-");
            } else {
                // A minus discount is an amount shown as it stands: discountNum "20.00" shows
                // 直减¥20.00.
                discountText.setText("直减¥" + orderItemBean.discountNum);
            }
        } else {
            if ("0.00".equalsIgnoreCase(orderItemBean.discountNum)) {
                discountText.setText("-");
            } else {
                // Any other type is read as a rate: "0.85" times 100 gives 85, which shows 折扣85%.
                // At most two decimals are kept, so "0.8567" shows 85.67. The number instance
                // follows the default locale, so the decimal separator can differ by device. A
                // non-numeric discountNum makes Double.valueOf throw NumberFormatException.
                NumberFormat numberFormat = NumberFormat.getNumberInstance();
                numberFormat.setMaximumFractionDigits(2);
                discountText.setText("折扣" + numberFormat.format(Double.valueOf(orderItemBean.discountNum) * 100) + "%");
            }
        }
        // 设置转入金额实付
        subtotalText.setText(orderDetailResponse.order.orderInfo.transferInPrice);

        // Both labels are reset to visible before the type check, so a holder that hid them for an
        // earlier item shows them again when this item has a known type.
        typeSubText.setVisibility(View.VISIBLE);
        typeText.setVisibility(View.VISIBLE);
        //首报或续费
        if (orderItemBean.orderInfoType != null) {
            // firstBuy and renewal set the label text. Any other value hides both label views, so
            // no earlier item's type is left showing.
            switch (orderItemBean.orderInfoType) {
                case firstBuy:
                    typeText.setText(h.c(R.string.button_course_xg));
                    break;
                case renewal:
                    typeText.setText(h.c(R.string.button_course_xf));
                    break;
                default:
                    typeSubText.setVisibility(View.GONE);
                    typeText.setVisibility(View.GONE);
                    break;
            }
        } else {
            // A null orderInfoType would throw NullPointerException in the switch, so it is routed
            // here, where both label views are hidden just as for an unknown type.
            typeSubText.setVisibility(View.GONE);
            typeText.setVisibility(View.GONE);
        }
    }
}
