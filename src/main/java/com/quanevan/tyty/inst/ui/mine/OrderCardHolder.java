/*
 * Holds the views of one order card and sets their text, backgrounds and visibility. createView
 * inflates the card layout, fills a new holder's fields by view id, and stores that holder as the
 * view's tag, so callers read it back from the tag before calling its setters. Most setters skip a
 * view that is null and show null text as empty. applyOrderType, applyOrderStatus and
 * setDetailVisible use their views directly, so they need a holder filled by createView.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.order.model.eOrderStatus;
import com.quanevan.service.order.model.eOrderType;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoConstraintLayout;
import com.zhy.autolayout.AutoLinearLayout;
import solid.ren.skinlibrary.b.h;

/**
 * 订单卡片item样式
 */
public class OrderCardHolder implements AdapterItemView {

    /**
     * Assigned only by bindViews, on the holder that createView makes and tags onto the inflated
     * view.
     */
    public TextView orderNo;
    public TextView itemBought;
    public TextView orderType;
    public TextView orderStatus;
    public TextView handlingDate;
    public TextView achieveBelong;
    public TextView price;
    public TextView handlingDateNoAdmin;
    public Button detailButton;
    public AutoConstraintLayout container;
    public ImageView refundFlag;
    public TextView rollIn;
    public TextView rollOut;
    public TextView rollInMore;
    public TextView buyMore;
    public AutoLinearLayout rollLayout;
    public AutoLinearLayout operateDateLayout;
    public LinearLayout orderNoLayout;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated without attaching to the parent, as adapter cells need; the parent still
        // supplies layout params.
        View researchView = layoutInflater.inflate(R.layout.cell_order_card, viewGroup, false);
        // The new holder, not this instance, is filled and stored as the tag, so cell code must
        // take the holder from the view.
        OrderCardHolder holder = new OrderCardHolder();
        bindViews(researchView, holder);
        researchView.setTag(holder);
        return researchView;
    }

    /**
     * Each field is cast to its expected type; an id missing from the layout leaves its field
     * null, which the null-checked setters allow for.
     */
    private void bindViews(View view, OrderCardHolder holder) {
        holder.orderNo = (TextView) view.findViewById(R.id.tv_order_no);
        holder.itemBought = (TextView) view.findViewById(R.id.tv_item_bought);
        holder.orderType = (TextView) view.findViewById(R.id.tv_order_type);
        holder.orderStatus = (TextView) view.findViewById(R.id.tv_order_status);
        holder.handlingDate = (TextView) view.findViewById(R.id.tv_handling_date);
        holder.handlingDateNoAdmin = (TextView) view.findViewById(R.id.tv_handling_date_no_admin);
        holder.achieveBelong = (TextView) view.findViewById(R.id.tv_achieve_belong);
        holder.price = (TextView) view.findViewById(R.id.tv_price);
        holder.container = (AutoConstraintLayout) view.findViewById(R.id.al_order_container);
        holder.operateDateLayout = (AutoLinearLayout) view.findViewById(R.id.ll_operate_date);
        holder.orderNoLayout = (LinearLayout) view.findViewById(R.id.ll_order_no);
        holder.detailButton = (Button) view.findViewById(R.id.bt_order_detail);
        holder.rollOut = (TextView) view.findViewById(R.id.tv_roll_out);
        holder.rollIn = (TextView) view.findViewById(R.id.tv_roll_in);
        holder.rollInMore = (TextView) view.findViewById(R.id.tv_roll_in_more);
        holder.rollLayout = (AutoLinearLayout) view.findViewById(R.id.ll_order_roll);
        holder.buyMore = (TextView) view.findViewById(R.id.tv_buy_more);
        holder.refundFlag = (ImageView) view.findViewById(R.id.refund_course_flag);
    }

    @Override
    public void bindData(int position, Object item, boolean selected) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    /**
     * 根据order类型设置样式
     */
    public void applyOrderType(Context context, eOrderType type) {
        // Each known type sets its own background resource together with a matching string
        // resource. Any other type only gets the literal text and keeps the previous background. A
        // null type throws NullPointerException at the enum switch; context is not used.
        switch (type) {
            case buyCourse:
                orderType.setBackgroundResource(R.drawable.bg_order_type);
                h.a(orderType, R.string.description_g_ke);
                break;
            case quitCourse:
                orderType.setBackgroundResource(R.drawable.bg_order_type_quit);
                h.a(orderType, R.string.description_t_ke);
                break;
            case transformCourse:
                orderType.setBackgroundResource(R.drawable.bg_order_type_transform);
                h.a(orderType, R.string.description_order_transform);
                break;
            default:
                orderType.setText("未知");
                break;
        }
    }

    /**
     * 根据order状态设置样式
     */
    public void applyOrderStatus(eOrderStatus status) {
        // Only invalid orders show the status view; every other status hides it, so a card bound
        // earlier to an invalid order loses that badge.
        switch (status) {
            case invalid:
                orderStatus.setVisibility(View.VISIBLE);
                orderStatus.setBackgroundResource(R.drawable.bg_order_status_invalid);
                h.a(orderStatus, R.string.description_z_fei);
                break;
            default:
                orderStatus.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置详情按钮显示隐藏
     */
    public void setDetailVisible(boolean isVisible) {
        // The detail button and the refund flag are always shown or hidden together.
        if (isVisible) {
            detailButton.setVisibility(View.VISIBLE);
            refundFlag.setVisibility(View.VISIBLE);
        } else {
            detailButton.setVisibility(View.GONE);
            refundFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Null becomes an empty string so the old text is cleared; the other text setters below follow
     * the same rule.
     */
    public void setHandlingDate(String date) {
        if (handlingDate != null) {
            handlingDate.setText(date==null?"":date);
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and passes it on as is,
     * like the other visibility setters below.
     */
    public void setOperateDateVisible(int visible) {
        if (operateDateLayout != null) {
            operateDateLayout.setVisibility(visible);
        }
    }

    public void setHandlingDateNoAdminVisible(int visible) {
        if (handlingDateNoAdmin != null) {
            handlingDateNoAdmin.setVisibility(visible);
        }
    }

    public void setHandlingDateNoAdmin(String date) {
        if (handlingDateNoAdmin != null) {
            handlingDateNoAdmin.setText(date==null?"":date);
        }
    }

    public void setAchieveBelong(String achieve) {
        if (achieveBelong != null) {
            achieveBelong.setText(achieve==null?"":achieve);
        }
    }

    public void setAchieveBelongVisible(int visible) {
        if (achieveBelong != null) {
            achieveBelong.setVisibility(visible);
        }
    }

    public void setPrice(String priceString) {
        if (price != null) {
            price.setText(priceString==null?"":priceString);
        }
    }

    public void setRollOut(String rollOut) {
        if (this.rollOut != null) {
            this.rollOut.setText(rollOut==null?"":rollOut);
        }
    }

    public void setRollIn(String rollIn) {
        if (this.rollIn != null) {
            this.rollIn.setText(rollIn==null?"":rollIn);
        }
    }

    public void setRollVisible(int visible) {
        if (rollLayout != null) {
            rollLayout.setVisibility(visible);
        }
    }

    public void setRollInMoreVisible(int visible) {
        if (rollInMore != null) {
            rollInMore.setVisibility(visible);
        }
    }

    public void setBuyMoreVisible(int visible) {
        if (buyMore != null) {
            buyMore.setVisibility(visible);
        }
    }
}
