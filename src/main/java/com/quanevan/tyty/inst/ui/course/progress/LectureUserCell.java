/*
 * A list row for one SUserLecture, built in code with CellBuilder, showing photo, name, a fixed
 * subtitle and the latest start date. The row view is built once in the constructor and tagged
 * with the cell, so createView hands back that same view. bindData fills the views only when the
 * item is an SUserLecture and leaves them untouched for other types.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SUserLecture;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

public class LectureUserCell extends BaseCell {

    /**
     * The same text for every row, fixed at construction.
     */
    private final String subtitle;
    private final CellBuilder cellLayout;
    public DisguiseImageView photoView;
    public TextView nameView;
    public TextView subtitleView;
    public TextView startDateView;

    public LectureUserCell(Context context, String roleOrGroup) {
        super(R.drawable.ls_head);

        this.subtitle = roleOrGroup;

        // Relative widths 1:3:4:4 for the photo, name, subtitle and start-date columns.
        float[] weights = new float[]{1, 3, 4, 4};
        this.cellLayout = new CellBuilder(context);

        photoView = cellLayout.addPhoto(weights[0]);
        nameView = cellLayout.addText(weights[1], 2);
        nameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        subtitleView = cellLayout.addText(weights[2], 2);
        startDateView = cellLayout.addText(weights[3], 2);

        // The tag lets code holding the row view get back to this cell and its views.
        cellLayout.getView().setTag(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Returns the single view built in the constructor and ignores the inflater and parent, so
        // each instance serves one row view.
        return cellLayout.getView();
    }

    @Override
    public void bindData(int index, Object item, boolean gridView) {
        if (item instanceof SUserLecture) {
            SUserLecture lecture = (SUserLecture) item;
            photoView.setSourceUrl(lecture.getUser().photourl);
            // The head pendant shows only for members that have a dress. Otherwise it is hidden,
            // so a reused view keeps no earlier pendant.
            if (lecture.getUser().dress != null && lecture.getUser().isMember()) {
                photoView.getDisguiseIv().setVisibility(View.VISIBLE);
                photoView.setDisguise(lecture.getUser().dress.headPendant);
            } else {
                photoView.getDisguiseIv().setVisibility(View.GONE);
            }
            nameView.setText(UserNameFormatter.format(lecture.getUser()));
            subtitleView.setText(subtitle);
            // A non-empty date gets the label prefix and a full-width colon. Otherwise the text is
            // cleared so no earlier value remains.
            if (!StringUtil.isEmpty(lecture.getLatestStartDate()))
            {
                String startDateTitle = solid.ren.skinlibrary.b.h.c(R.string.description_kssj) + "："+lecture.getLatestStartDate();
                startDateView.setText(startDateTitle);
            }
            else
            {
                startDateView.setText("");
            }
        }
    }
}
