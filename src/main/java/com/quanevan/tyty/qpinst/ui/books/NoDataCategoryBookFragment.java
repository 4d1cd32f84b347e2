package com.quanevan.tyty.qpinst.ui.books;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.TabFragment;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryClickListener;

import solid.ren.skinlibrary.b.h;

/**
 * The page of the hidden placeholder tab while there are no categories: one line asking for a
 * first category; a tap on it runs the listener's add action.
 */
public class NoDataCategoryBookFragment extends TabFragment {

    private final CategoryClickListener listener;

    public NoDataCategoryBookFragment(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_data, container, false);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(h.c(R.string.message_add_category_tip));
        title.setOnClickListener(v -> {
            if (listener != null && listener.getAddClickListener() != null) {
                listener.getAddClickListener().onClick(v);
            }
        });
        return view;
    }
}
