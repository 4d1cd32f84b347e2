/*
 * Builds a reading-record row without the base cell. build lays out read and remove images and a
 * title in a horizontal LinearLayout, then stores the cell as the row's tag. The static createView
 * uses the inflater only for its context. bindRecord writes the media and lesson titles and shows
 * the remove button only in edit mode.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevan.service.social.model.SUserUsageRecord;

/**
 * A reading record with read and remove buttons. Its views are built in code, in a row.
 */
public class UsageRecordCell {

    public View readButton;
    public View removeButton;
    public TextView titleView;

    public UsageRecordCell() {
    }

    private View build(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        readButton = addImage(row);
        removeButton = addImage(row);
        titleView = addText(row);
        // The tag lets code that holds only the row get this cell back with getTag.
        row.setTag(this);
        return row;
    }

    private static TextView addText(LinearLayout row) {
        TextView view = new TextView(row.getContext());
        // A width of 0 with weight 1 makes the title take all the space the images leave.
        row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    private static ImageView addImage(LinearLayout row) {
        ImageView view = new ImageView(row.getContext());
        row.addView(view);
        return view;
    }

    public static View createView(LayoutInflater inflater, ViewGroup parent) {
        return new UsageRecordCell().build(inflater.getContext());
    }

    /**
     * Shows the book and lesson read; the remove button shows in edit mode only.
     */
    public void bindRecord(int position, SUserUsageRecord item, boolean selected, boolean editMode) {
        if (item != null) {
            // The lesson gets a leading space only when present. Media "Book" with lesson "Unit 2"
            // gives "Book Unit 2"; a null lesson gives "Book".
            String lesson = item.lessonTitle == null ? "" : " " + item.lessonTitle;
            titleView.setText((item.mediaTitle == null ? "" : item.mediaTitle) + lesson);
        }
        // This runs even for a null item, so the remove button still follows editMode.
        removeButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }
}
