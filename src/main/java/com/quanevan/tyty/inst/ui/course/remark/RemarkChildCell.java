/*
 * Inflates one row of the student remark list and holds references to its views, so the list page
 * can bind a student's rank, avatar, name, attendance status, statistics and action buttons.
 * RemarkListPage.createCellView calls createView once per new row, and RemarkListPage.bindCell
 * later reads the holder back from the row's tag and fills the views. The class does no binding of
 * its own.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.zhy.autolayout.AutoConstraintLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class RemarkChildCell extends BaseCell implements AdapterItemView {

    /**
     * The checkbox area is shown only while the list is in batch selection mode.
     */
    public AutoRelativeLayout checkboxContainer;
    public CheckBox checkBox;

    /**
     * The rank column is shown only for evaluated lists that are not one-to-one lectures.
     */
    public AutoRelativeLayout rankContainer;
    public TextView rankText;

    public DisguiseImageView headImage;
    public TextView nameText;
    public TextView workStatusText;
    public TextView getFlowersText;
    public TextView accuracyRateText;
    public TextView durationText;
    public TextView goUpOntoTimesText;

    /**
     * This action group is shown for students who are not yet remarked. The operationEvaluated
     * group below is shown for remarked students, so only one of the two is visible at a time.
     */
    public AutoLinearLayout operationUnEvaluate;
    public VerticalImageButton goToRemarkButton;

    public AutoConstraintLayout operationEvaluated;
    public VerticalImageButton checkUpdateRemarkButton;
    public VerticalImageButton shareButton;

    /**
     * Left empty: visibility is decided per row in RemarkListPage.bindCell.
     */
    @Override
    public void setVisible(boolean selectable) {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // The two layouts must both declare every id looked up below, because each result is cast
        // and kept in a field with no null check.
        View convertView = inflater.inflate(VersionSelector.chooseIntWhenL(R.layout.cell_list_remark_child, R.layout.cell_list_remark_child_port), parent, false);
        // The views are stored in a fresh holder rather than in this instance, so the instance
        // that called createView stays empty.
        RemarkChildCell cell = new RemarkChildCell();
        cell.checkboxContainer = (AutoRelativeLayout) convertView.findViewById(R.id.cell_checkbox_container);
        cell.checkBox = (CheckBox) convertView.findViewById(R.id.cell_checkbox);
        cell.rankContainer = (AutoRelativeLayout) convertView.findViewById(R.id.cell_rank_container);
        cell.rankText = (TextView) convertView.findViewById(R.id.cell_rank);
        cell.headImage = (DisguiseImageView) convertView.findViewById(R.id.cell_head_img);
        cell.nameText = (TextView) convertView.findViewById(R.id.cell_name_tv);
        cell.workStatusText = (TextView) convertView.findViewById(R.id.cell_work_status_tv);
        cell.getFlowersText = (TextView) convertView.findViewById(R.id.cell_get_flowers_tv);
        cell.accuracyRateText = (TextView) convertView.findViewById(R.id.cell_accuracy_rate_tv);
        cell.durationText = (TextView) convertView.findViewById(R.id.cell_duration_tv);
        cell.goUpOntoTimesText = (TextView) convertView.findViewById(R.id.cell_go_up_onto_times_tv);

        cell.operationUnEvaluate = (AutoLinearLayout) convertView.findViewById(R.id.cell_operation_un_evaluate);
        cell.goToRemarkButton = (VerticalImageButton) convertView.findViewById(R.id.cell_go_to_remark);

        cell.operationEvaluated = (AutoConstraintLayout) convertView.findViewById(R.id.cell_operation_evaluated);
        cell.checkUpdateRemarkButton = (VerticalImageButton) convertView.findViewById(R.id.cell_check_update_remark);
        cell.shareButton = (VerticalImageButton) convertView.findViewById(R.id.cell_share);

        // The holder travels with the view as its tag, and bindCell retrieves it from there on
        // every rebind.
        convertView.setTag(cell);
        return convertView;
    }

    /**
     * Left empty: the data is bound by RemarkListPage.bindCell.
     */
    @Override
    public void bindData(int position, Object data, boolean hasData) {

    }

}
