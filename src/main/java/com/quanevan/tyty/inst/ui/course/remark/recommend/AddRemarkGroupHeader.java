/*
 * Supplies one fixed, clickable row for a list adapter. inflateView() builds a full-width text
 * view in code rather than from a layout. bindView() has nothing to update, because the row's text
 * and listener are set once when it is built.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * The first row of the remark-group list: "add remark group". A tap goes to the listener given.
 */
public class AddRemarkGroupHeader implements CellCreator<AddRemarkGroupHeader> {

    private final View.OnClickListener listener;

    public AddRemarkGroupHeader(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Class<AddRemarkGroupHeader> getViewClass() {
        return AddRemarkGroupHeader.class;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText(h.c(R.string.button_add_remark_group));
        view.setOnClickListener(listener);
        // The view's tag is this creator, which matches getViewClass(), since that names this same
        // class as the holder type.
        view.setTag(this);
        return view;
    }

    /**
     * Nothing to bind: the text and listener were set in inflateView().
     */
    @Override
    public void bindView(int position, Object item, AddRemarkGroupHeader holder, boolean selected) {
    }
}
