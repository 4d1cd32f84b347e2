/*
 * Builds a comment-template row in code, with no layout file. createView makes a fresh cell and
 * calls build, which fills a horizontal LinearLayout with a stretching text and a trailing image.
 * build also stores the cell as the row's tag, so code that holds only the view can reach
 * contentText and deleteButton through getTag.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A comment template with a delete button. Its views are built in code, in a row.
 */
public class CommentTipCell {

    public TextView contentText;
    public View deleteButton;

    public CommentTipCell() {
    }

    private View build(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        contentText = addText(row);
        deleteButton = addImage(row);
        row.setTag(this);
        return row;
    }

    private static TextView addText(LinearLayout row) {
        TextView view = new TextView(row.getContext());
        // Width 0 with weight 1 gives the text all the width the image leaves, so long text wraps
        // instead of pushing the delete image out of the row.
        row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    private static ImageView addImage(LinearLayout row) {
        ImageView view = new ImageView(row.getContext());
        row.addView(view);
        return view;
    }

    public static View createView(LayoutInflater inflater, ViewGroup parent) {
        return new CommentTipCell().build(inflater.getContext());
    }
}
