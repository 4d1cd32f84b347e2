/*
 * Fills one student's horizontal strip of task cells. Position 0 is a header with a finished/total
 * count and share status, and each later position shows elements.get(position - 1).
 * getItemViewType maps each element's task type through viewTypeFor to a view type.
 * onCreateViewHolder turns that type into a header, single-cell or three-cell holder, and
 * onBindViewHolder dispatches on the same type. Three-cell binding derives status, score and an
 * action button from the element. A tap passes through canOpenTask and then
 * HomeworkLauncher.openReviewForUser, which reads assignmentId and callback at tap time.
 */
package com.quanevan.tyty.inst.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.TaskStatusHelper;
import com.quanevan.tyty.inst.ui.group.homework.HomeworkLauncher;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class CheckTaskRightItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SUser user = null;
    private List<SElement> elements;             //任务列表
    private String assignmentId;
    /**
     * Taken once in the constructor and used as the header total, while getItemCount reads
     * elements on every call.
     */
    private int elementCount;
    /**
     * Media, practice and default share the three-cell layout. Their separate codes still keep
     * practice holders, whose score view is hidden, in their own recycling pool, so media and
     * default cells never receive one.
     */
    private final int viewTypeDefault = 1;
    private final int viewTypeMedia = 2;
    private final int viewTypeText = 3;
    private final int viewTypeHeader = 4;
    private final int viewTypePractice = 5;


    private final String simpleName = CheckTaskRightItemRecyclerAdapter.class.getSimpleName();

    private BaseActivity activity;
    private ActivityLauncher.ActivityResultCallback callback;

    /**
     * A null list gives no items at all, and an empty list gives a single default-type item.
     */
    public CheckTaskRightItemRecyclerAdapter(BaseActivity activity, List<SElement> elements, SUser user) {
        this.activity = activity;
        this.elements = elements;
        elementCount = elements == null ? 0 : elements.size();
        this.user = user;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list getItemCount is 1, so position 0 becomes a default cell rather than a
        // header. bindThreeCell then only sets its width and returns.
        if (elements == null || elements.size() == 0) {
            return viewTypeDefault;
        } else {
            if (position == 0) {
                return viewTypeHeader;
            }
            // Shifted by one because position 0 is the header.
            SElement element = elements.get(position - 1);
            return viewTypeFor(element);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeHeader) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(VersionSelector.chooseIntWhenL(R.layout.cell_check_homework_status_right_header_item, R.layout.cell_check_homework_status_right_header_item_port), parent, false);
            return new HeaderViewHolder(headerView);
        } else if (viewType == viewTypeMedia) {
            View threeCellView = LayoutInflater.from(parent.getContext()).inflate(VersionSelector.chooseIntWhenL(R.layout.cell_check_homework_status_right_three_item, R.layout.cell_check_homework_status_right_three_item_port), parent, false);
            return new ThreeCellViewHolder(threeCellView);
        } else if (viewType == viewTypeText) {
            View oneTextCell = LayoutInflater.from(parent.getContext()).inflate(VersionSelector.chooseIntWhenL(R.layout.cell_check_homework_status_right_one_item, R.layout.cell_check_homework_status_right_one_item_port), parent, false);
            return new SingleCellViewHolder(oneTextCell);
        } else if (viewType == viewTypePractice) {
            View practiceView = LayoutInflater.from(parent.getContext()).inflate(VersionSelector.chooseIntWhenL(R.layout.cell_check_homework_status_right_three_item, R.layout.cell_check_homework_status_right_three_item_port), parent, false);
            return new ThreeCellViewHolder(practiceView);
        } else {
            View defaultView = LayoutInflater.from(parent.getContext()).inflate(VersionSelector.chooseIntWhenL(R.layout.cell_check_homework_status_right_three_item, R.layout.cell_check_homework_status_right_three_item_port), parent, false);
            return new ThreeCellViewHolder(defaultView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == viewTypeHeader) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            int finishedElementCount = 0;
            boolean isSharedInGroup = false;
            // Counts only elements whose isDone() is true, and one shared element is enough to
            // mark the list as shared. Example: 5 elements with 2 done give "2/5", with "2" passed
            // as the part to highlight.
            for (SElement element : elements) {

                if (element.isDone())
                    finishedElementCount++;
                if (element.shared) {
                    isSharedInGroup = true;
                }
            }
            // the finished count is shown in green
            headerViewHolder.headerText.setText(SpanHelper.highlight(String.format("%d/%d", finishedElementCount, elementCount), String.valueOf(finishedElementCount), h.a(R.color.ls_qipei_grass_green_color)));

            headerViewHolder.shareStatusText.setText(h.c(isSharedInGroup ? R.string.description_have_share : R.string.description_no_share));
            // Share status depends on the first element's workcellType. For a non-serial list, or
            // when AppContext.isShareHidden() is true, the whole share row is removed.
            if (elements.get(0).workcellType != eWorkcellType.serial || AppContext.isShareHidden()) {
                headerViewHolder.shareStatusContainer.setVisibility(View.GONE);
            }

        } else if (itemViewType == viewTypeMedia) {
            ThreeCellViewHolder mediaHolder = (ThreeCellViewHolder) holder;
            bindThreeCell(mediaHolder, position);
        } else if (itemViewType == viewTypeText) {
            SingleCellViewHolder byteHolder = (SingleCellViewHolder) holder;
            // getItemCount() == 2 means a header plus exactly one element, and that lone cell gets
            // the wider width.
            byteHolder.applyContainerWidth(getItemCount() == 2);
            SElement element = elements.get(position - 1);
            String statusText = statusText(element);
            byteHolder.statusText.setText(statusText);
            byteHolder.statusText.setTextColor(TaskStatusHelper.getStatusColor(statusText));
        } else if (itemViewType == viewTypePractice) {
            practiceHolder((ThreeCellViewHolder) holder, position);
        } else {
            ThreeCellViewHolder defaultHolder = (ThreeCellViewHolder) holder;
            bindThreeCell(defaultHolder, position);
        }
    }

    /**
     * Practice cells reuse the three-cell layout. bindThreeCell still sets the score text but
     * never touches its visibility, so it stays hidden.
     */
    private void practiceHolder(ThreeCellViewHolder practiceHolder, int position) {
        //translation : 练习不能看分数
        practiceHolder.scoreText.setVisibility(View.GONE);
        bindThreeCell(practiceHolder, position);
    }

    private void bindThreeCell(ThreeCellViewHolder threeCellHolder, int position) {
        // Width is applied before the empty check, so the lone default cell of an empty list is
        // sized too.
        threeCellHolder.applyContainerWidth(getItemCount() == 2);

        if (elements == null || elements.isEmpty())
            return;

        SElement element = elements.get(position - 1);

        String statusText = statusText(element);
        threeCellHolder.statusText.setText(statusText);
        threeCellHolder.statusText.setTextColor(TaskStatusHelper.getStatusColor(statusText));
        // Score shows "-" when there is no answer, when the score is empty, or when it is "0" for
        // any task type other than exam. An exam scored "0" still shows the formatted value.
        if (element.answer == null) {
            threeCellHolder.scoreText.setText("-");
        } else {
            if (TextUtils.isEmpty(element.answer.score)) {
                threeCellHolder.scoreText.setText("-");
            } else if (element.answer.score.equals("0") && element.task.taskType != eTaskType.exam) {
                threeCellHolder.scoreText.setText("-");
            } else {
                threeCellHolder.scoreText.setText(String.format(h.c(R.string.description_fen_enq_s), element.answer.score));
            }
        }
        // The button is shown first. The status checks below then set its label and icon, and for
        // the description_wtj status they switch back to a "-" text.
        threeCellHolder.toggleActionButton(true);
        // The listener captures this bind's element and is replaced on every bind, so a recycled
        // holder opens the element it currently shows.
        threeCellHolder.actionButton.setOnClickListener(v -> onElementClick(element, v));
        // The button style is chosen by comparing the text just set on statusText with h.c results
        // for several R.string ids, so it follows whatever statusText(element) returned.
        if (threeCellHolder.statusText.getText().equals(h.c(R.string.description_djc))) {
            threeCellHolder.actionButton.setStyle(h.c(R.string.button_j_cha), R.drawable.ls_check_cell_icon);
        } else if (threeCellHolder.statusText.getText().equals(h.c(R.string.description_dcz))) {
            threeCellHolder.actionButton.setStyle(h.c(R.string.button_c_kan), R.drawable.ls_look_detail_icon);
        } else if (threeCellHolder.statusText.getText().equals(h.c(R.string.description_ydp))) {
            threeCellHolder.actionButton.setStyle(h.c(R.string.button_c_kan), R.drawable.ls_look_detail_icon);
        } else if (threeCellHolder.statusText.getText().equals(h.c(R.string.description_yjc))) {
            // For the description_yjc status, isReviewReadOnly decides between the view-detail
            // style and the comment-edit style.
            if (AppContext.isReviewReadOnly()) {
                threeCellHolder.actionButton.setStyle(h.c(R.string.button_c_kan), R.drawable.ls_look_detail_icon);
            } else {
                threeCellHolder.actionButton.setStyle(h.c(R.string.button_d_ping), R.drawable.ls_comment_edit_icon);
            }
        } else if (threeCellHolder.statusText.getText().equals(h.c(R.string.description_wtj))) {
            threeCellHolder.actionText.setText("-");
            threeCellHolder.toggleActionButton(false);
        }


        // For done elements this overrides the choice above. The button stays only when the
        // element can be reviewed and its answer content id is valid. Otherwise text appears:
        // description_work_deleted if the element can be reviewed, "-" if not.
        if (element.isDone()) {
            boolean working = element.canReview() && element.isAnswerContentIdValid();
            if (working) {
                threeCellHolder.actionButton.setVisibility(View.VISIBLE);
                threeCellHolder.actionText.setVisibility(View.GONE);
            } else {
                threeCellHolder.actionButton.setVisibility(View.GONE);
                threeCellHolder.actionText.setVisibility(View.VISIBLE);
                if (element.canReview()){
                    threeCellHolder.actionText.setText(h.c(R.string.description_work_deleted));
                } else {
                    threeCellHolder.actionText.setText("-");
                }

            }
        }
    }

    private void onElementClick(SElement element, View view) {
        // Nothing opens when canOpenTask refuses, and it shows its own toast in that case.
        if (canOpenTask(element.task.taskType)) {
            HomeworkLauncher.openReviewForUser(activity, element, user, assignmentId, callback);
        }
    }

    /**
     * Limited mode allows only read, chatProduction, exam and examinationPaper, while normal mode
     * allows every type except chatProduction. So chatProduction opens only in limited mode, and
     * practice opens only outside it. Each refusal shows a toast before returning false.
     */
    private boolean canOpenTask(eTaskType taskType) {
        if (AppContext.isLimitedMode()) {
            //translation : 以下任务没有任务类型屏蔽功能
            if (taskType == eTaskType.read || taskType == eTaskType.chatProduction || taskType == eTaskType.exam || taskType == eTaskType.examinationPaper) {
                return true;
            } else {
                ToastUtils.show(activity, R.string.message_tst_not_support_this_type_coming_soon);
                return false;
            }
        } else {
            if (taskType == eTaskType.chatProduction) {
                ToastUtils.show(activity, R.string.message_tst_qysjbck);
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header. Null elements give 0, so not even a header is shown.
        return elements != null ? elements.size() + 1 : 0;
    }

    /**
     * Types not listed here fall to viewTypeDefault, which uses the same three-cell layout and
     * binding as media.
     */
    private int viewTypeFor(SElement element) {
        if (element.task.taskType == eTaskType.record || element.task.taskType == eTaskType.video
                || element.task.taskType == eTaskType.custom
                || element.task.taskType == eTaskType.exam
                || eTaskType.examinationPaper == element.task.taskType
                || element.task.taskType == eTaskType.dubbing) {
            return viewTypeMedia;
        } else if (element.task.taskType == eTaskType.practice) {
            return viewTypePractice;
        } else if (element.task.taskType == eTaskType.listen || element.task.taskType == eTaskType.read || element.task.taskType == eTaskType.lecture) {
            return viewTypeText;
        } else {
            return viewTypeDefault;
        }
    }

    /**
     * Only the first entry of the array from resolveTaskLabelStatus is used as the displayed
     * status.
     */
    private String statusText(SElement element) {
        String[] labelStatus = TaskStatusHelper.resolveTaskLabelStatus(element, true);
        return labelStatus[0];
    }

    public void setCallback(ActivityLauncher.ActivityResultCallback callback) {
        this.callback = callback;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView headerText;
        private TextView shareStatusText;
        private AutoLinearLayout headerContainer; //承载 header 的容器
        private AutoLinearLayout shareStatusContainer; //承载分享的容器

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.check_homework_item_rigth_header_txt);
            shareStatusText = (TextView) itemView.findViewById(R.id.check_homework_item_rigth_header_share_status_txt);
            headerContainer = (AutoLinearLayout) itemView.findViewById(R.id.item_rigth_header_parent_ll);
            shareStatusContainer = (AutoLinearLayout) itemView.findViewById(R.id.item_rigth_header_share_status_parent_ll);
        }
    }

    class ThreeCellViewHolder extends RecyclerView.ViewHolder {

        private AutoLinearLayout container;

        private TextView statusText;
        private TextView scoreText;
        private TextView actionText;
        private VerticalImageButton actionButton;

        public ThreeCellViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.check_homework_item_right_container);
            statusText = (TextView) itemView.findViewById(R.id.check_homework_item_rigth_status_txt);
            scoreText = (TextView) itemView.findViewById(R.id.check_homework_item_rigth_score_txt);
            actionText = (TextView) itemView.findViewById(R.id.check_homework_item_rigth_action_txt);
            actionButton = (VerticalImageButton) itemView.findViewById(R.id.check_homework_item_rigth_action_btn);
        }

        /**
         * After this call exactly one of actionText and actionButton is visible.
         */
        private void toggleActionButton(boolean isShowBtn) {

            actionText.setVisibility(isShowBtn ? View.GONE : View.VISIBLE);
            actionButton.setVisibility(isShowBtn ? View.VISIBLE : View.GONE);

        }

        /**
         * In limited mode the layout's own size is kept. Otherwise the width comes from the
         * autolayout helper, given 603 for a lone cell or 459 when there are several, and the
         * height comes from the list_cell_h dimension.
         */
        private void applyContainerWidth(boolean twoItems) {
            if (AppContext.isLimitedMode())
                return;
            if (twoItems) {
                container.setLayoutParams(new LinearLayout.LayoutParams(com.zhy.autolayout.c.b_2.a(603), ViewUtils.getDimension(container.getContext(), R.dimen.list_cell_h)));
            } else {
                container.setLayoutParams(new LinearLayout.LayoutParams(com.zhy.autolayout.c.b_2.a(459), ViewUtils.getDimension(container.getContext(), R.dimen.list_cell_h)));
            }
        }
    }

    class SingleCellViewHolder extends RecyclerView.ViewHolder {

        private AutoLinearLayout container;
        private TextView statusText;

        public SingleCellViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.check_homework_item_right_container);
            statusText = (TextView) itemView.findViewById(R.id.check_homework_item_rigth_status_txt);
        }

        /**
         * Same width rule as the three-cell holder, so text cells get the same widths as
         * three-cell ones.
         */
        private void applyContainerWidth(boolean twoItems) {
            if (AppContext.isLimitedMode())
                return;
            if (twoItems) {
                container.setLayoutParams(new LinearLayout.LayoutParams(com.zhy.autolayout.c.b_2.a(603), ViewUtils.getDimension(container.getContext(), R.dimen.list_cell_h)));
            } else {
                container.setLayoutParams(new LinearLayout.LayoutParams(com.zhy.autolayout.c.b_2.a(459), ViewUtils.getDimension(container.getContext(), R.dimen.list_cell_h)));
            }
        }
    }

}
