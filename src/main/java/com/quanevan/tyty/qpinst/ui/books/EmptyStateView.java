package com.quanevan.tyty.qpinst.ui.books;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryClickListener;

import solid.ren.skinlibrary.b.h;

/**
 * What the home page shows while the institution has no categories: one line asking for a first
 * category; a tap on it runs the listener's add action. attachTo puts it into the empty layout.
 */
public class EmptyStateView extends BaseSubview {

    private final CategoryClickListener listener;

    public EmptyStateView(BaseActivity activity, CategoryClickListener listener) {
        super(activity, R.layout.fragment_no_data);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView title = findView(R.id.title);
        title.setText(h.c(R.string.message_add_category_tip));
        title.setOnClickListener(v -> onAddClicked(v));
    }

    private void onAddClicked(View v) {
        if (listener != null && listener.getAddClickListener() != null) {
            listener.getAddClickListener().onClick(v);
        }
    }
}
