/*
 * Builds one horizontal row of weighted columns and keeps their views in a cell stored as the
 * row's tag, for a list that reuses rows. bind fills only the snapshot, type, source and review
 * marker from an SOpus; other data leaves the row as it was. The achievement column's visibility
 * is set once when the row is created, so a later change to that setting reaches only rows created
 * afterwards.
 */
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
 * One row of a student's works list, in the list's columns: the work (snapshot and title), its
 * source, its type (filterContainer, shown only when the list offers a type filter), the time
 * (day over time of day), the achievement column and whether it was commented. The list sets the
 * title, day and time itself.
 */
public class OpusCellHolder extends BaseCell {

    public TextView titleView;
    public TextView sourceView;
    /**
     * A group rather than a bare TextView, so the whole type column can be hidden through one
     * view.
     */
    public LinearLayout filterContainer;
    public TextView typeView;
    public TextView dayView;
    public TextView timeView;
    public TextView achievementView;
    public TextView reviewView;

    public OpusCellHolder() {
        super(R.drawable.ls_default_works_icon);
    }

    public static View create(Context context, ViewGroup parent) {
        LinearLayout row = newRow(context);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        OpusCellHolder cell = new OpusCellHolder();
        // Width 0 with a weight makes each column's share come from its weight alone. With all six
        // columns shown the weights total 29, so the work column gets 8/29. With the achievement
        // column gone the total is 24, and the work column gets 8/24.
        LinearLayout work = addColumnGroup(row, 8f);
        cell.photoView = addImage(work);
        cell.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.titleView = addText(work);
        cell.sourceView = addColumn(row, 4f);
        cell.filterContainer = addColumnGroup(row, 4f);
        cell.typeView = addText(cell.filterContainer);
        // Stacks the day above the time of day inside one column.
        LinearLayout time = addColumnGroup(row, 4f);
        time.setOrientation(LinearLayout.VERTICAL);
        cell.dayView = new TextView(context);
        time.addView(cell.dayView);
        cell.timeView = new TextView(context);
        time.addView(cell.timeView);
        cell.achievementView = addColumn(row, 5f);
        cell.achievementView.setVisibility(AppContext.PermissionConfig.isHasAchievement() ? View.VISIBLE : View.GONE);
        cell.reviewView = addColumn(row, 4f);
        row.setTag(cell);
        return row;
    }

    /**
     * Centers the group's children within the column, giving the work, type and time columns the
     * same alignment as the text columns.
     */
    private static LinearLayout addColumnGroup(LinearLayout row, float weight) {
        LinearLayout group = new LinearLayout(row.getContext());
        group.setGravity(Gravity.CENTER);
        row.addView(group, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return group;
    }

    /**
     * Changes only the weight on the layout params the view got when addText added it.
     */
    private static TextView addColumn(LinearLayout row, float weight) {
        TextView view = addText(row);
        view.setGravity(Gravity.CENTER);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
        return view;
    }

    @Override
    public void bind(int position, Object data, boolean selected) {
        // Rows bound to anything but an SOpus keep their previous content.
        if (!(data instanceof SOpus)) {
            return;
        }
        SOpus opus = (SOpus) data;
        // The snapshot goes through the base cell, which was given the default works icon in the
        // constructor.
        loadPhoto(opus.snapshotUrl);
        // A null type or source sets an empty string, so a reused row does not keep the previous
        // work's text.
        typeView.setText(opus.contentType != null ? opus.contentType.name() : "");
        sourceView.setText(opus.sourceContentType != null ? opus.sourceContentType.name() : "");
        // Commented works show the description_ydp text; others show a dash.
        reviewView.setText(opus.hasReview() ? h.c(R.string.description_ydp) : "-");
    }

    /** Loads the snapshot only while the row is on screen. */
    public void setVisibleState(boolean visible) {
        setVisible(visible);
    }
}
