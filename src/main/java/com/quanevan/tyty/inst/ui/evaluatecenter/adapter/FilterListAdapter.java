/*
 * Binds filter rows of two kinds: type 0 shows a label and a tappable value, and type 1 shows a
 * start and end date pair. convert chooses the binder by item type, and each row forwards taps to
 * listeners stored on the EvaluateItem itself. The adapter keeps no filter state beyond the list
 * it was given.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.inst.R;

import java.util.List;

public class FilterListAdapter extends BaseMultiItemQuickAdapter<EvaluateItem, BaseViewHolder> {

    /**
     * Holds the same list reference that is passed to the superclass.
     */
    public List<EvaluateItem> items;

    public FilterListAdapter(List<EvaluateItem> data) {
        super(data);
        this.items = data;
        // These ids must match EvaluateItem.getItemType, and convert binds any type other than 0
        // as a time row.
        addItemType(0, R.layout.layout_filter_normal);
        addItemType(1, R.layout.layout_filter_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateItem item) {

        if (item.getItemType() == 0) {
            bindNormal(helper, item);
        } else {
            bindTime(helper, item);
        }
    }

    private void bindNormal(BaseViewHolder helper, EvaluateItem item) {
        ((TextView) helper.getView(R.id.filter_key_tv)).setText(item.label);

        ColorFilterTextView valueTv = helper.getView(R.id.filter_value_tv);
        item.bindText(valueTv);

        // Checked items hide the tap hint and lose their click listener; clearing it keeps a
        // recycled view from firing a listener bound for an earlier item.
        helper.getView(R.id.click_tag_img).setVisibility(item.isChecked() ? View.GONE : View.VISIBLE);
        if (!item.isChecked()) {
            valueTv.setOnClickListener(v -> onValueClick(item, valueTv, v));
        } else {
            valueTv.setOnClickListener(null);
        }
    }

    private static void onValueClick(EvaluateItem item, ColorFilterTextView valueTv, View v) {
        // viewListener is optional, and a tap without it does nothing.
        if (item.viewListener != null) {
            item.viewListener.onClick(valueTv);
        }
    }

    private void bindTime(BaseViewHolder helper, EvaluateItem item) {
        ColorFilterTextView startTimeTv = helper.getView(R.id.tv_start_date);
        ColorFilterTextView endTimeTv = helper.getView(R.id.tv_end_date);
        // title holds the start value and subtitle the end value, and the boolean marks which end
        // of the range is being bound.
        item.bindDate(item.title, startTimeTv, true);
        item.bindDate(item.subtitle, endTimeTv, false);

        // Both date listeners are rebound on each bind, so they always refer to the item currently
        // shown.
        startTimeTv.setOnClickListener(v -> onStartDateClick(item, startTimeTv, v));
        endTimeTv.setOnClickListener(v -> onEndDateClick(item, endTimeTv, v));
    }

    private static void onStartDateClick(EvaluateItem item, ColorFilterTextView startTimeTv, View v) {
        // The start date goes to onPrimaryClick and the end date to onSecondaryClick, and nothing
        // happens when actionListener is null.
        if (item.actionListener != null) {
            item.actionListener.onPrimaryClick(startTimeTv);
        }
    }

    private static void onEndDateClick(EvaluateItem item, ColorFilterTextView endTimeTv, View v) {
        if (item.actionListener != null) {
            item.actionListener.onSecondaryClick(endTimeTv);
        }
    }
}
