package com.quanevan.tyty.inst.ui.course.remark;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.CustomRatingBar;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

/**
 * One dimension of a remark template: its title and the stars given for it.
 */
public class VdoItemHolder extends ViewHolderBase {
    public TextView titleTv;
    public CustomRatingBar ratingBar;

    public VdoItemHolder(ViewGroup parent, int viewType) {
        super(R.layout.item_remark_vdoing, parent, viewType);
        titleTv = findView(R.id.remark_vdoing_title);
        ratingBar = findView(R.id.remark_vdoing_rating);
    }
}
