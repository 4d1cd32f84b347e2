/*
 * Displays one published task in a list: title, date range, status badge, completed and undone
 * counts, and a completion progress bar. A single CellCreator built for this class is shared
 * through getFactory. inflateLayout fills a new cell from any layout id that contains the expected
 * child ids, hides the target label and value, and stores the cell as the view's tag. bindShare
 * then reads an SShare, whose counts are strings, and calls updateProgress to turn those counts
 * into a percentage.
 */
package com.quanevan.tyty.qpinst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.bookview.task.TaskStatusStyles;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseListCell;
import solid.ren.skinlibrary.b.h;

// 已发布的任务列表cell
public class PublishedTaskCell extends BaseListCell {

    /**
     * One factory instance is shared by every caller of getFactory.
     */
    private static CellCreator<PublishedTaskCell> factory = new CellCreatorImpl<>(PublishedTaskCell.class);

    public static CellCreator<PublishedTaskCell> getFactory() {
        return factory;
    }

    public TextView title;
    public TextView dateRange;
    public ImageView taskTypeTag;
    public TextView status;
    public TextView completedNum;
    public TextView undoneNum;
    public View operateLayout;
    public ProgressBar progressBar;
    public View container;

    public static View inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        return inflateLayout(layoutInflater, parent, R.layout.item_published_task);
    }

    /**
     * Any exception during inflation or view lookup is printed and null is returned, so callers
     * must handle a null view.
     */
    public static View inflateLayout(LayoutInflater layoutInflater, ViewGroup parent, int layoutID) {
        try {
            View itemView = layoutInflater.inflate(layoutID, parent, false);
            final PublishedTaskCell cell = new PublishedTaskCell();
            cell.container = itemView.findViewById(R.id.container);
            cell.taskTypeTag = itemView.findViewById(R.id.iv_task_type_tag);
            cell.title = itemView.findViewById(R.id.tv_title);
            itemView.findViewById(R.id.tv_target_label).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_target).setVisibility(View.GONE);
            cell.dateRange = itemView.findViewById(R.id.tv_start_end_date);
            cell.status = itemView.findViewById(R.id.tv_status);
            cell.completedNum = itemView.findViewById(R.id.tv_completed_num);
            cell.undoneNum = itemView.findViewById(R.id.tv_undone_num);
            cell.operateLayout = itemView.findViewById(R.id.ll_operate);
            cell.progressBar = itemView.findViewById(R.id.complete_progress);
            itemView.setTag(cell);
            itemView.setTag(cell);
            return itemView;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * hasOperate controls only the visibility of the operate area. The item is stored on that
     * area's tag in both cases, so a handler attached to it can find the task.
     */
    public void bindShare(SShare item, boolean hasOperate) {
        taskTypeTag.setVisibility(View.GONE);
        taskTypeTag.setImageResource(TaskStatusStyles.getLabelIcon(item.labelType));
        title.setText(item.title);

        String startDate = DateUtils.dateFormat.format(item.startDate);
        String endDate = DateUtils.dateFormat.format(item.endDate);
        // When the formatted end date is null or empty, only the start date is shown; otherwise
        // the text reads "start - end".
        if (endDate == null || endDate.equals("")) {
            dateRange.setText(String.format("%s", startDate));
        } else {
            dateRange.setText(String.format("%s - %s", startDate, endDate));
        }

        if (hasOperate) {
            operateLayout.setVisibility(View.VISIBLE);
        } else {
            operateLayout.setVisibility(View.GONE);
        }
        operateLayout.setTag(item);

        // The status text comes from getWorkcellStatus, while its color and background are looked
        // up from workcellStatus through TaskStatusStyles.
        status.setText(item.getWorkcellStatus());
        status.setTextColor(TaskStatusStyles.getStatusColor(item.workcellStatus));
        status.setBackgroundResource(TaskStatusStyles.getStatusBackground(item.workcellStatus));

        // The null checks let layouts that lack these count views reuse this binding.
        if (completedNum != null) {
            try {
                // Counts arrive as strings. For example, completedNum "3" and undoneNum "2" give
                // the label followed by "：3/5", with "3" highlighted. A non-numeric count is
                // caught here before setText, and the text is cleared.
                int totalNum = Integer.parseInt(item.completedNum) + Integer.parseInt(item.undoneNum);
                String completeStatus = String.format("%1$s：%2$s/%3$d",
                        h.c(R.string.button_w_cheng),
                        item.completedNum, totalNum);
                completedNum.setText(
                        SpanHelper.highlight(
                                completeStatus,
                                item.completedNum,
                                h.a(R.color.ls_qipei_grass_green_color)
                        )
                );
            } catch (NumberFormatException e) {
                e.printStackTrace();
                completedNum.setText("");
            }
        }

        if (undoneNum != null) {
            // The undone count string goes into a resource format and is highlighted in the
            // warning color. It is not parsed, so it is shown exactly as received.
            String status = String.format(h.c(R.string.description_task_undone_num), item.undoneNum);
            undoneNum.setText(SpanHelper.highlight(status, item.undoneNum, h.a(R.color.ls_qipei_warn_color)));
        }

        updateProgress(item);
    }

    /**
     * 更新进度
     */
    private void updateProgress(final SShare shareData) {
        // percent stays 0 when either count fails to parse or the total is 0. For example,
        // completed 3 and undone 2 give 3 * 100 / 5 = 60. Integer division truncates, so 1 of 3
        // gives 33.
        int percent = 0;
        try {
            int completedNum = Integer.parseInt(shareData.completedNum);
            int undoneNum = Integer.parseInt(shareData.undoneNum);
            int totalNum = completedNum + undoneNum;
            if (totalNum > 0) {
                percent = completedNum * 100 / totalNum;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The progress drawable is set on every bind, before the value is applied.
        progressBar.setProgressDrawable(h.b(R.drawable.student_level_progressbartwo_port));
        progressBar.setProgress(percent);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        return inflate(layoutInflater, parent);
    }

    @Override
    public void bindData(int position, Object item, boolean selected) {
        // The generic binding path always shows the operate area.
        if (item instanceof SShare) {
            bindShare((SShare) item, true);
        }
    }
}
