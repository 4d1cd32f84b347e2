/*
 * Builds a grid cell that shows only a category title. createView inflates item_book_grid and puts
 * a new holder, holding the container and title views, into the view's tag. bindData, called on
 * that tagged holder, writes the LSCategory title.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class BookGridItemHolder implements AdapterItemView {

    public AutoRelativeLayout container;
    public TextView titleView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_book_grid, viewGroup, false);
        BookGridItemHolder holder = new BookGridItemHolder();
        holder.container = view.findViewById(R.id.item_container);
        holder.titleView = view.findViewById(R.id.book_title_tv);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindData(int index, Object data, boolean inEditMode) {
        // The data must be an LSCategory; the index and the edit flag are ignored.
        LSCategory category = (LSCategory) data;
        titleView.setText(category.title);
    }

    @Override
    public void setVisible(boolean editMode) {

    }

}
