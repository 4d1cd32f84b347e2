/*
 * Shows each Children entry as a row in which only its childrenTitle is set, and this adapter adds
 * no click handling of its own.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.evaluatecenter.Children;
import com.quanevan.tyty.inst.R;

import java.util.List;

public class VDoingAdapter extends BaseQuickAdapter<Children, BaseViewHolder> {

    public VDoingAdapter(List<Children> data) {
        super(R.layout.item_soft_test_vdong, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Children item) {
        helper.setText(R.id.item_soft_open_title,item.childrenTitle);

    }
}
