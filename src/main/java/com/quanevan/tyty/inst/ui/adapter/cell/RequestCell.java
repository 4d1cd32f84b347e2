package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevan.service.social.model.SRequest;
import com.quanevan.tyty.inst.R;

/**
 * A friend request with approve and refuse buttons. Its views are built in code, in a row.
 */
public class RequestCell extends BaseCell {

    public View approveButton;
    public View refuseButton;
    public TextView titleView;

    public RequestCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        titleView = addText(row);
        // the buttons carry the words of their actions (agree / refuse to add the friend)
        approveButton = addWord(row, R.string.description_tytjhy);
        refuseButton = addWord(row, R.string.description_jjtjhy);
        return row;
    }

    private static TextView addWord(LinearLayout row, int word) {
        TextView button = new TextView(row.getContext());
        button.setText(word);
        row.addView(button);
        return button;
    }

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        return new RequestCell().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    /**
     * Shows who asks to be a friend.
     */
    public void bind(SRequest item) {
        if (item != null && item.user != null) {
            setTitle(item.user.getShowName());
        }
    }

    public void bindData(SRequest item) {
        bind(item);
    }

    private void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
