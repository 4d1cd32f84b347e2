package com.quanevan.tyty.inst.ui.user.info.cell;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

import solid.ren.skinlibrary.b.h;

/**
 * One row of a student's shared works, in the list's columns: the work (snapshot and title), the
 * channels it was shared to, the achievement column (when achievements are on) and whether it was
 * commented. The list sets the title and channels itself after bind.
 */
public class OpusCell extends BaseCell {

    public TextView titleView;
    /** The channels column; channelView is the same view. */
    public TextView shareTypesView;
    public TextView channelView;
    public TextView achievementView;
    public TextView reviewView;

    public OpusCell() {
        super(R.drawable.ls_default_works_icon);
    }

    public static View create(Context context, ViewGroup parent) {
        LinearLayout row = newRow(context);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        OpusCell cell = new OpusCell();
        LinearLayout work = new LinearLayout(context);
        work.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(work, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 12f));
        cell.photoView = addImage(work);
        cell.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.titleView = addText(work);
        cell.shareTypesView = addColumn(row, 7f);
        cell.channelView = cell.shareTypesView;
        cell.achievementView = addColumn(row, 5f);
        cell.achievementView.setVisibility(AppContext.PermissionConfig.isHasAchievement() ? View.VISIBLE : View.GONE);
        cell.reviewView = addColumn(row, 4f);
        row.setTag(cell);
        return row;
    }

    private static TextView addColumn(LinearLayout row, float weight) {
        TextView view = addText(row);
        view.setGravity(Gravity.CENTER);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
        return view;
    }

    @Override
    public void bind(int position, Object data, boolean selected) {
        if (!(data instanceof SOpus)) {
            return;
        }
        SOpus opus = (SOpus) data;
        loadPhoto(opus.snapshotUrl);
        titleView.setText(opus.title);
        shareTypesView.setText("");
        reviewView.setText(opus.hasReview() ? h.c(R.string.description_ydp) : "-");
    }

    /** Loads the snapshot only while the row is on screen. */
    public void setVisibleState(boolean visible) {
        setVisible(visible);
    }
}
