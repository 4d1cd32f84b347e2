/*
 * Stand-in for BannerViewPager's BaseViewHolder (com.zhpan.bannerview): the holder of one banner
 * page; a(id) finds a view in it.
 */
package com.zhpan.bannerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View a(int viewId) {
        return itemView.findViewById(viewId);
    }
}
