/*
 * Builds one list-row view per call by inflating a layout, collecting its child views into a fresh
 * holder and attaching that holder to the row as its tag, so later binding code can reach the
 * widgets without looking them up again. The static create does all the work for any layout id,
 * and createView passes the sliding portrait layout. The row starts with the delete button,
 * avatar, top title and content flag hidden and the cover shown. The content layout is wrapped
 * with SmartSwipe. setVisible and bindData are empty, so filling the row falls to code that reads
 * the tag.
 */
package com.quanevan.tyty.qpinst.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.b.b_2;
import com.quanevan.tyty.common.customView.AutoFitView.AutofitTextView;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;

/**
 * Fields are package-private or public so the adapter code that gets this holder back from the
 * row's tag can set text, images and visibility directly.
 */
public class BookItemViewHolder implements AdapterItemView {
    TextView titleTop = null;
    TextView titleBottom = null;
    TextView descText = null;
    TextView lectureTotal = null;
    ImageView avatar = null;
    ImageView cover = null;
    ImageView contentFlag = null;
    View grayView = null;
    ColorFiltImageView deleteButton = null;
    AutofitTextView ageRangeText = null;
    TextView canTestView = null;

    public View actionLayout;
    public View contentLayout;
    public View cellActionDel;
    public View cellActionCollect;
    /**
     * Keeps the consumer added in create, so code holding the row's tag can reach it later.
     */
    public b_2 swipeConsumer;
    ImageView moreIcon;



    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // The view returned carries a new holder in its tag, not this instance, so the fields of
        // the object createView is called on stay null.
        return create(inflater, parent, R.layout.books_item_layout_sliding_port);
    }

    public static View create(LayoutInflater inflater, ViewGroup parent, int layout) {
        // attachToRoot is false, so the parent's layout params are applied but the view is not
        // added; the list adds it itself.
        View view = inflater.inflate(layout, parent, false);

        BookItemViewHolder holder = new BookItemViewHolder();
        holder.titleTop = (TextView) view.findViewById(R.id.base_title_top);
        holder.titleBottom = (TextView) view.findViewById(R.id.base_title_bottom);
        holder.descText = (TextView) view.findViewById(R.id.base_title_desc);
        holder.lectureTotal = (TextView) view.findViewById(R.id.tv_lecture_total);
        holder.avatar = (ImageView) view.findViewById(R.id.base_avatar);
        holder.cover = (ImageView) view.findViewById(R.id.base_cover);
        holder.grayView = view.findViewById(R.id.gray_view);
        holder.deleteButton = (ColorFiltImageView) view.findViewById(R.id.delete_btn);
        holder.ageRangeText = (AutofitTextView) view.findViewById(R.id.age_range_tv);
        holder.contentFlag = (ImageView) view.findViewById(R.id.books_content_flag);
        holder.canTestView = (TextView) view.findViewById(R.id.can_test_view);
        holder.moreIcon = (ImageView) view.findViewById(R.id.more_icon);

        // Sets the default look of a fresh row; binding code must turn these parts back on where
        // an item needs them.
        holder.deleteButton.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.GONE);
        holder.titleTop.setVisibility(View.GONE);
        holder.cover.setVisibility(View.VISIBLE);
        holder.contentFlag.setVisibility(View.GONE);

        holder.actionLayout = view.findViewById(R.id.action_layout);
        holder.contentLayout = view.findViewById(R.id.content_layout);
        holder.cellActionCollect = view.findViewById(R.id.cell_action_collect);
        holder.cellActionDel = view.findViewById(R.id.cell_action_del);

        // The consumer is stored in swipeConsumer inside the same chained call, so the holder
        // keeps its handle to it.
        SmartSwipe
                .wrap(holder.contentLayout)
                .addConsumer(holder.swipeConsumer = new b_2())
                .c(holder.actionLayout)
                .o(0)
                .A();

        // The holder is reachable only through this tag, so callers must read getTag() to use it.
        view.setTag(holder);

        return view;
    }

    @Override
    public void setVisible(boolean editable) {

    }

    @Override
    public void bindData(int position, Object data, boolean isSelected) {
    }
}
