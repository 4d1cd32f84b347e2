/*
 * Builds and fills one row of a works list. inflate creates a horizontal row whose first column
 * nests the snapshot image and the title, followed by a date column and a flower-count column, and
 * stores the cell as the row's tag. bind later fills those views from a UserShareObj.
 */
package com.quanevan.tyty.inst.ui.user.cell;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

/**
 * One row of a user's works list, in the list's three columns: the work (snapshot and title), its
 * date, and its flowers as the comment mark.
 */
public class UserShareCell extends BaseCell {

    public TextView titleView;
    public TextView dateView;
    public TextView commentView;

    /**
     * Hands BaseCell the default works icon resource.
     */
    public UserShareCell() {
        super(R.drawable.ls_default_works_icon);
    }

    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        UserShareCell cell = new UserShareCell();
        LinearLayout work = new LinearLayout(row.getContext());
        work.setGravity(Gravity.CENTER_VERTICAL);
        // The work column is added with width 0 and weight 6.7, against 3.0 for each of the date
        // and flower columns.
        row.addView(work, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 6.7f));
        cell.photoView = addImage(work);
        cell.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.titleView = addText(work);
        cell.dateView = addText(row);
        ((LinearLayout.LayoutParams) cell.dateView.getLayoutParams()).weight = 3.0f;
        cell.commentView = addText(row);
        ((LinearLayout.LayoutParams) cell.commentView.getLayoutParams()).weight = 3.0f;
        row.setTag(cell);
        return row;
    }

    @Override
    public void bind(int position, Object data, boolean selected) {
        // Anything other than a UserShareObj with a non-null share is skipped, so the row keeps
        // whatever it showed before.
        if (!(data instanceof UserShareObj) || ((UserShareObj) data).share == null) {
            return;
        }
        SShare share = ((UserShareObj) data).share;
        loadPhoto(share.snapshotUrl);
        titleView.setText(share.title);
        // Falls back to startDate when the share has no date.
        dateView.setText(share.date != null ? share.date : share.startDate);
        // The flower count is shown as plain digits, so 12 becomes "12".
        commentView.setText(String.valueOf(share.flower));
    }
}
