/*
 * Builds and fills one row of the task list, either from an inflated phone layout or as a tablet
 * row of weighted cells. createView assigns the view fields that bindData later writes to, so it
 * must run first. It also stores the holder as the root view's tag so the list binder can find it
 * again. bindData fills in the serial flag, the title, the target name and a start–end date range.
 */
package com.quanevan.tyty.inst.ui.mine.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eAssignType;
import com.quanevan.service.social.model.eTaskChannel;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

import solid.ren.skinlibrary.b.h;

public class TaskCellHolder implements AdapterItemView {

    /**
     * Cell widths in the order title, target, date, button, shared with the column headers in
     * MyTaskListFragment.
     */
    private static final int[] columnWeights = new int[]{10, 8, 8, 5};

    public static int[] getColumnWeights() {
        // Returns the shared array itself, so writing into it would change the widths for every
        // row and header built afterwards.
        return columnWeights;
    }

    private TextView titleView;
    private TextView targetView;
    private ImageView serialFlag;

    private TextView dateView;
    /**
     * Public so the list binder can attach the row click listener to it. Phone rows take it from
     * item_container; tablet rows use the button cell.
     */
    public VerticalImageButton container;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        if(AppContext.isPhone()){
            View contentView = inflater.inflate(R.layout.item_mytask_history, parent, false);
            titleView =  (TextView) contentView.findViewById(R.id.tv_title);
            serialFlag = (ImageView) contentView.findViewById(R.id.task_serial_flag);
            targetView = (TextView) contentView.findViewById(R.id.tv_target);
            dateView = (TextView) contentView.findViewById(R.id.tv_start_end_date);
            container = contentView.findViewById(R.id.item_container);
            contentView.setTag(this);
            return contentView;
        }
        else {
            CellBuilder builder = new CellBuilder(parent.getContext());
            {
                // The title cell comes from one of two layouts chosen by VersionSelector. The
                // serial flag lives inside that layout, not in a cell of its own.
                View root = builder.addLayoutCell(columnWeights[0], VersionSelector.chooseIntWhenL(R.layout.item_task_title_container, R.layout.item_task_title_container_port));
                titleView = root.findViewById(R.id.task_title_tv);
                serialFlag = root.findViewById(R.id.task_serial_flag);
            }
            targetView = builder.addTextCell(columnWeights[1], 2);
            dateView = builder.addTextCell(columnWeights[2], 2);
            container = builder.addButtonCell(columnWeights[3], 22);
            builder.getRootView().setTag(this);
            return builder.getRootView();
        }
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        // Data that is not an SShare leaves the row showing whatever it held before.
        if(data instanceof SShare){
            SShare sShare = (SShare) data;

            // The drawable is chosen only for serial tasks: the AI channel gets one icon, and
            // every other channel gets the clock sign.
            if(sShare.workcellType == eWorkcellType.serial){
                h.a(serialFlag, eTaskChannel.Ai.equals(sShare.taskChannel) ? R.drawable.btn_clock_work_ai : R.drawable.ls_clock_sign);
            }
            // For non-serial tasks the flag is GONE on phones, which frees its space. On tablets
            // it is INVISIBLE, which keeps its space in the title cell.
            serialFlag.setVisibility(sShare.workcellType == eWorkcellType.serial ? View.VISIBLE : (AppContext.isPhone() ? View.GONE : View.INVISIBLE));

            titleView.setText(sShare.title);

            // Group assignments show the class name; any other assign type shows the signed-in
            // user's nickname.
            String targetName = sShare.assignType == eAssignType.group ? sShare.className : AppContext.UserRole.profile.nickname;
            targetView.setText(targetName);

            // Joins the formatted start and end dates with a hyphen, giving "start-end".
            dateView.setText(String.format("%s-%s", DateUtils.shared.formatDate(sShare.startDate), DateUtils.shared.formatDate(sShare.endDate)));
        }
    }
}
