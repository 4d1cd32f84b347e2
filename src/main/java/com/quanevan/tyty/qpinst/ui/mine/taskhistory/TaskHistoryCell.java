/*
 * Holds one row of the task history list. createView inflates the row, caches its child views and
 * stores itself as the row's tag, so a binder can get it back from a reused view. bindData then
 * fills those cached views from an SShare.
 */
package com.quanevan.tyty.qpinst.ui.mine.taskhistory;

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
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class TaskHistoryCell implements AdapterItemView {
    /**
     * Public so the list page can attach the row's click listener.
     */
    public View container;
    private TextView titleView;
    private ImageView serialFlag;
    private TextView targetView;
    private TextView dateView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup listView) {
        View itemView = inflater.inflate(R.layout.item_mytask_history, listView, false);
        titleView = itemView.findViewById(R.id.tv_title);
        serialFlag = itemView.findViewById(R.id.task_serial_flag);
        targetView = itemView.findViewById(R.id.tv_target);
        dateView = itemView.findViewById(R.id.tv_start_end_date);
        container = itemView.findViewById(R.id.item_container);
        itemView.setTag(this);
        return itemView;
    }

    private static final int[] paddings = {10, 8, 8, 5};

    @Override
    public void bindData(int nIndex, Object objData, boolean bSelected) {
        // Data that is not an SShare leaves the row unchanged.
        if(objData instanceof SShare){
            SShare task = (SShare) objData;
            // The flag image is chosen only for serial tasks, and the Ai channel gets its own
            // drawable.
            if(task.workcellType == eWorkcellType.serial) {
                if(eTaskChannel.Ai.equals(task.taskChannel)){
                    h.a(serialFlag, R.drawable.btn_clock_work_ai);
                }else{
                    h.a(serialFlag, R.drawable.ls_clock_sign);
                }
            }
            // For non-serial tasks the flag is GONE on tablets and INVISIBLE on phones, where it
            // keeps its space.
            serialFlag.setVisibility(task.workcellType == eWorkcellType.serial ? View.VISIBLE : AppContext.isTablet() ? View.GONE : View.INVISIBLE);

            titleView.setText(task.title);
            // Group assignments show the class name; any other assignment shows the current user's
            // nickname.
            targetView.setText(task.assignType == eAssignType.group ? task.className : AppContext.UserRole.profile.nickname);
            dateView.setText(String.format("%s-%s", DateUtils.dateFormat.format(task.startDate), DateUtils.dateFormat.format(task.endDate)));
        }
    }

    @Override
    public void setVisible(boolean bVisible) {

    }
}
