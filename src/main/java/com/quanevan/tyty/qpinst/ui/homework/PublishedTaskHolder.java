/*
 * Binds one published assignment into a list row. The shared CellCreatorImpl factory creates
 * instances. createView inflates the row and caches its child views, and bindData fills the row
 * only for SShareAssignment items. fillAssignment sets the title, target and date range. It styles
 * the status through TaskStatusStyles, writes the completed and undone counts, and derives the
 * progress percentage from those two counts, which arrive as strings.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevan.service.social.model.SShareAssignment;
import com.quanevan.service.social.model.eTaskChannel;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.customView.ShadowLayout.AutoShadowLayout;
import com.quanevan.tyty.common.model.bookview.task.TaskStatusStyles;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.inst.R;

public class PublishedTaskHolder implements AdapterItemView {
    /**
     * One factory for the class, handed to ListController through getFactory.
     */
    private static CellCreator<PublishedTaskHolder> factory = new CellCreatorImpl<>(PublishedTaskHolder.class);
    public TextView title;
    public ImageView statusIcon;
    public TextView dateRange;

    public AutoShadowLayout container;
    public TextView taskTypeTag;
    public TextView target;
    public TextView status;
    public TextView completedNum;
    public TextView undoneNum;

    public View operateLayout;

    public ProgressBar progressBar;

    private View taskTypeTagDot;
    private View taskTypeTagLayout;

    private static final float[] shadowParams=new float[]{
            0.9f, 6,6,6,3,3
    };

    public static CellCreator<PublishedTaskHolder> getFactory() {
        return factory;
    }

    /**
     * Every field it writes is overwritten on each bind, so a recycled row keeps nothing from its
     * previous assignment.
     */
    public void fillAssignment(SShareAssignment assignment, boolean isSerialMediaType) {
        title.setText(assignment.title);
        target.setText(assignment.name);
        String startDate = DateUtils.INSTANCE.formatDate(assignment.startDate);
        String endDate = DateUtils.INSTANCE.formatDate(assignment.endDate);
        // With a null or empty formatted end date, only the start date is shown. For example,
        // start "A" and end "" give "A", while "A" and "B" give "A - B".
        if (endDate == null ||endDate.equals("")) {
            dateRange.setText(String.format("%s", startDate));
        }else{
            dateRange.setText(String.format("%s - %s", startDate, endDate));
        }

        String localizedStatus = assignment.getWorkcellStatus();
        status.setText(localizedStatus);
        operateLayout.setVisibility(View.VISIBLE);

        // Tags the operate area with its assignment so anything holding only the view can get the
        // item back.
        operateLayout.setTag(assignment);

        // statusIcon is not looked up in createView, so this block runs only if the field is set
        // elsewhere. plan hides the icon. Other types show the AI drawable when taskChannel equals
        // eTaskChannel.Ai, and the clock sign otherwise.
        if (null != statusIcon) {
            if (assignment.workcellType == eWorkcellType.plan) {
                statusIcon.setVisibility(View.GONE);
            } else {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setBackgroundResource(eTaskChannel.Ai.equals(assignment.taskChannel) ? R.drawable.btn_clock_work_ai : R.drawable.ls_clock_sign);
            }
        }



        // Text color and background both follow workcellStatus, so the badge and its text always
        // change together.
        status.setTextColor(TaskStatusStyles.getTextColor(assignment.workcellStatus));
        status.setBackgroundResource(TaskStatusStyles.getBackgroundRes(assignment.workcellStatus));
        if (null != completedNum) {
            try {
                // Builds "label：done/total" from the two string counts. For example, "3" and "2"
                // give "label：3/5", with "3" highlighted. If either count is not a number, the
                // parse throws and this text is cleared on this pass.
                String format = String.format("%1$s：%2$s/%3$d", solid.ren.skinlibrary.b.h.c(R.string.button_w_cheng), assignment.completedNum, Integer.parseInt(assignment.completedNum) + Integer.parseInt(assignment.undoneNum));
                completedNum.setText(SpanHelper.highlight(format, assignment.completedNum, solid.ren.skinlibrary.b.h.a(R.color.ls_qipei_grass_green_color)));

            } catch (NumberFormatException e) {
                e.printStackTrace();
                completedNum.setText("");
            }
        }
        if (null != undoneNum) {
            // The undone count is inserted into the format string and highlighted in the warning
            // color. It is not parsed, so non-numeric text still appears here.
            undoneNum.setText(SpanHelper.highlight(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_task_undone_num), assignment.undoneNum), assignment.undoneNum, solid.ren.skinlibrary.b.h.a(R.color.ls_qipei_warn_color)));
        }

        if (taskTypeTagLayout != null) {
            // The tag layout is hidden on every bind, while its background, dot, label text and
            // color still follow labelType.
            taskTypeTagLayout.setVisibility(View.GONE);
            taskTypeTagLayout.setBackgroundResource(TaskStatusStyles.getBackgroundRes(assignment.labelType));
        }
        if (taskTypeTagDot != null) {
            taskTypeTagDot.setBackgroundResource(TaskStatusStyles.getDotRes(assignment.labelType));
        }
        if (taskTypeTag != null) {
            taskTypeTag.setText(TaskStatusStyles.getLabelText(assignment.labelType));
            taskTypeTag.setTextColor(solid.ren.skinlibrary.b.h.a(TaskStatusStyles.getLabelColorRes(assignment.labelType)));
        }

        updateProgress(assignment);
    }

    /**
     * Computes completed*100/total with integer division. For example, 1 completed and 2 undone
     * give a total of 3 and 100/3 = 33. A total of 0 gives 0, and a parse failure leaves progress
     * at its initial 0.
     */
    private void updateProgress(SShareAssignment assignment) {
        int progress=0;

        try {
            int totalNum = Integer.parseInt(assignment.completedNum) + Integer.parseInt(assignment.undoneNum);
            if (totalNum > 0){
                progress=(Integer.parseInt(assignment.completedNum) * 100 / totalNum);
            }else{
                progress=0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        {
            // The progress drawable is set again on every bind before the value is applied.
            progressBar.setProgressDrawable(solid.ren.skinlibrary.b.h.b(R.drawable.student_level_progressbartwo_port));
            progressBar.setProgress(progress);
        }
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Inflates with attachToRoot false so the adapter can attach the row itself. The root view
        // is tagged with this holder before it is returned.
        View view = inflater.inflate(R.layout.item_published_task, parent, false);

        container = view.findViewById(R.id.container);

        taskTypeTagLayout = view.findViewById(R.id.ll_task_type_tag);
        taskTypeTagDot = view.findViewById(R.id.task_type_tag_dot);
        taskTypeTag = view.findViewById(R.id.tv_task_type_tag);

        title = view.findViewById(R.id.tv_title);
        target = view.findViewById(R.id.tv_target);
        dateRange = view.findViewById(R.id.tv_start_end_date);
        status = view.findViewById(R.id.tv_status);
        completedNum = view.findViewById(R.id.tv_completed_num);
        undoneNum = view.findViewById(R.id.tv_undone_num);

        operateLayout = view.findViewById(R.id.ll_operate);

        progressBar=view.findViewById(R.id.complete_progress);

        view.setTag(this);
        return view;
    }

    /**
     * Has no effect for this row type.
     */
    @Override
    public void setVisible(boolean selected) {

    }

    @Override
    public void bindData(int position, Object item, boolean isWorking) {
        if (item instanceof SShareAssignment) {
            fillAssignment( (SShareAssignment)item, true);
        }
    }
}
