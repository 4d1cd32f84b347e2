/*
 * Builds a cover-and-title cell in code and fills it from a Paper. inflate must run before bind,
 * because bind writes to the views that inflate creates.
 */
package com.quanevan.tyty.inst.ui.attainment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.app.AppContext;

/**
 * A book in a grid: its cover and its title. The cell is the tag of its view.
 */
public class PaperCellView {

    public ImageView coverView;
    public TextView titleView;

    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(inflater.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        coverView = new ImageView(inflater.getContext());
        coverView.setAdjustViewBounds(true);
        titleView = new TextView(inflater.getContext());
        titleView.setMaxLines(2);
        cell.addView(coverView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.addView(titleView);
        // The tag is how callers get this object back from a recycled view.
        cell.setTag(this);
        return cell;
    }

    public void bind(int position, Paper paper, boolean selected) {
        // A null paper leaves the cell as it was.
        if (paper == null) return;
        titleView.setText(paper.title);
        AppContext.imageLoader.display(paper.snapshotUrl, coverView, false);
        // selected becomes the cover view's selected state, which state-list drawables can react
        // to.
        coverView.setSelected(selected);
    }
}
