/*
 * Stand-in for BannerViewPager's BaseBannerAdapter (com.zhpan.bannerview): the pages of a banner.
 * A subclass gives the page layout (a(viewType)) and binds each page (a(holder, data, position,
 * pageSize)).
 */
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    private final List<T> data = new ArrayList<>();
    private View.OnClickListener pageClick;
    private BannerViewPager.a_2 clickListener;

    protected abstract void a(BaseViewHolder<T> holder, T data, int position, int pageSize);

    /** Layout of the pages of this view type. */
    public abstract int a(int viewType);

    void setData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    void setPageClickListener(BannerViewPager.a_2 listener) {
        clickListener = listener;
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(a(viewType), parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        a(holder, data.get(position), position, data.size());
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                clickListener.a(v, pos);
            }
        });
    }

    /**
     * Only the real items are counted, so page positions are data indexes. BannerViewPager 3.x's
     * adapter is different: when looping with more than one item, it reports a much larger count
     * and maps positions back onto the items.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }
}
