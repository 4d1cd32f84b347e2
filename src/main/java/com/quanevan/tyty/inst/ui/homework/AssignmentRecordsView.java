/*
 * Shows the paged list of records for one assignment and opens a review screen for the record the
 * user taps. The list asks onRequesterData for each page, which fetches records for assignmentId
 * from the social service, turns them into user elements and passes them to the receiver.
 * bindUserElement fills each row and wires its click handlers, and every tap ends in
 * openTaskDetail, which picks the screen from the task type. A create-assignment notification
 * reloads the list from the start.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.AssignmentRecordsResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.notify.ResultHolder;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.activity.helper.ReviewCommentsHelper;
import com.quanevan.tyty.inst.ui.adapter.cell.AssignmentRecordCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CheckCommentsCell;
import com.quanevan.tyty.inst.ui.manage.ManageListBaseView;

import java.util.HashMap;

import solid.ren.skinlibrary.b.h;

public class AssignmentRecordsView extends ManageListBaseView {

    /**
     * Set once in the constructor. It keys every record request and is passed to every review
     * screen this view starts.
     */
    private String assignmentId;

    @Override
    public void bindItem(int position, View v, Object item) {
        // Every list item must be a CheckCommentsCell.UserElement, or this cast throws a
        // ClassCastException.
        bindUserElement(position, v, (CheckCommentsCell.UserElement) item);
    }

    @Override
    public boolean onClickItem(int position, Object item) {
        return onItemClicked(position, (CheckCommentsCell.UserElement) item);
    }

    @Override
    protected void onLoadData(int page, int pageSize, ArrayReceiver receiver) {

    }
    @Override
    protected void onLoadDataByKey(String key, int page, int pageSize, ArrayReceiver receiver) {

    }


    /**
     * The assignment id is kept for later requests. This constructor only stores it and starts no
     * loading.
     */
    public AssignmentRecordsView(BaseActivity activity, String assignmentId) {
        super(activity, R.layout.activity_assignment_records);
        this.assignmentId = assignmentId;
    }

    @Override
    protected void initView() {
        // Runs before refresh and the setNoDataTip calls below, because they all use
        // listController.
        super.setupCustomList(R.id.review_record_custom_list, 20);
        listController.refresh();
        ((TextView) findView(R.id.homework_type)).setText(h.c(R.string.description_zyxq));

        TextView student = ((TextView) findView(R.id.assign_record_student));
        TextView homeworkBelong = ((TextView) findView(R.id.assign_record_homework_belong));
        TextView uploadTime = ((TextView) findView(R.id.assign_record_upload_time));
        TextView status = ((TextView) findView(R.id.assign_record_status));
        TextView review = ((TextView) findView(R.id.assign_record_review));

        setTextById(student, R.string.description_x_yuan);
        setTextById(homeworkBelong, R.string.description_sszy);
        setTextById(uploadTime, R.string.description_scsj);
        setTextById(status, R.string.description_z_tai);
        setTextById(review, R.string.description_c_zuo_cao);

        // Reloads only when the payload is a ResultHolder whose result is non-null. Any other
        // payload, including null, is ignored.
        activity.addNotifyListener(NotifyCodes.CREATE_ASSIGNMENT, new NotifyListener() { // 布置新作业刷新
            @Override
            public void onNotifyMessage(int eventId, Object arg) {
                if (arg != null && arg instanceof ResultHolder) {
                    if (((ResultHolder) arg).result != null) {
                        if (listController != null) {
                            listController.refresh();
                        }
                    }
                }
            }
        });
        ViewUtils.setupHeader(this.activity, activity.findViewById(R.id.homework_head), this.homeworkHead);
        // Parents get a header-only empty tip with blank content. Every other role also gets a
        // content message.
        if (AppContext.UserRole.isParent()) {
            //暂无作业
            listController.setNoDataTip(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_no_homework_yet), "", new String[0]);
        } else {
            //暂无作业可以点评
            listController.setNoDataTip(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_no_homework_to_comment), h.c(R.string.nodata_message_content_no_homework_to_comment), new String[0]);
        }
    }

    @Override
    public Class<?> getCellClass() {
        return AssignmentRecordCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return AssignmentRecordCell.create(getContext(), parent);
    }

    public void bindUserElement(final int index, View cellView, final CheckCommentsCell.UserElement item) {
        // The tag must be the AssignmentRecordCell that createCellView attached, or this cast
        // fails.
        final AssignmentRecordCell cell = (AssignmentRecordCell) cellView.getTag();
        cell.bind(item);
        // The element is read from the action view's tag when the click happens, but index is the
        // position captured at bind time. If the tag is not a UserElement, the click does nothing.
        cell.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cell.actionView.getTag() instanceof CheckCommentsCell.UserElement){
                    CheckCommentsCell.UserElement item = (CheckCommentsCell.UserElement) cell.actionView.getTag();
                    openTaskDetail(index,item);
                }
            }
        });
        cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row also takes the element from the action view's tag. A
                // null tag is passed on and then ignored by openTaskDetail.
                if(cellView.getTag() instanceof AssignmentRecordCell){
                    openTaskDetail(index,(CheckCommentsCell.UserElement) cell.actionView.getTag());
                }
            }
        });
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        // Only a tag that is an AdapterItemView changes visibility. Any other view is left as it
        // is.
        if (cellView.getTag() instanceof AdapterItemView) {
            ((AdapterItemView) cellView.getTag()).setVisible(visible);
        }
    }

    /**
     * Always returns true after opening the detail screen.
     */
    public boolean onItemClicked(int position, CheckCommentsCell.UserElement item) {
        openTaskDetail(position, item);
        return true;
    }

    @Override
    public void onRequesterData(final int from, int count, final ArrayReceiver receiver) {
        super.onRequesterData(from, count, receiver);
        // from and count pass straight through as the offset and size of the page. For example,
        // the second page of 20 arrives as from=20, count=20.
        ServiceApi.socialService.getAssignmentRecords(this.assignmentId, from, count, false, new ServiceCallback<AssignmentRecordsResponse>() {
            @Override
            public void onFinish(AssignmentRecordsResponse response, Exception error) {
                // On success the records are converted and passed on with no error. On failure the
                // receiver gets a null array and a ResponseError built from both the response and
                // the exception, so the list can show the failure.
                if (ResponseChecker.check(activity, response, error, h.c(R.string.description_hqzy))) {
                    receiver.receiveArray(CheckCommentsCell.UserElement.transefer(response.assignmentRecords), null);
                } else {
                    receiver.receiveArray(null, new ResponseError(response, error));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list controller is released after the base class finishes its own teardown.
        this.listController.release();
    }

    // 刷新
    public void refresh() {
        // Guards against a call before listController exists, in which case nothing happens.
        if (listController != null)
            listController.refresh();
    }

    /*******************************************打开不同的作业点评界面*********************************************/

    private void openTaskDetail(int position,CheckCommentsCell.UserElement userElement){
        if (userElement != null) {
            // The order map is built from the position and the full item list currently loaded.
            // Every screen started below receives it.
            HashMap<String, Object> orderMap = ReviewCommentsHelper.buildOrderMap(position, listController.getItems());
            eTaskType type = userElement.element.task.taskType;
            // Custom, video and practice tasks share one review screen. The element's
            // isPractiseHomework flag is set before the start, and it is true only for practice.
            if (eTaskType.custom == type || eTaskType.video == type ||  // 微课
                    eTaskType.practice == type) { // 练习
                userElement.element.isPractiseHomework = eTaskType.practice == type;
                CustomeHomeworkReviewActivity.start(activity, position, assignmentId, orderMap);
            } else if (eTaskType.record == type) {
                UserRecordActivity.start(activity, position, assignmentId, orderMap);
            } else {
                // Exam, examinationPaper and word tasks open the exam screen with flags false and
                // true and no result callback. Dubbing passes true for the first flag and a
                // callback that forwards the result to onExamResult.
                if (eTaskType.exam == type || eTaskType.examinationPaper == type || eTaskType.word ==type) {
                    ExamTaskActivity.start(getActivity(), position, assignmentId, orderMap, false, true, null);
                } else if (eTaskType.dubbing == type) {
                    ExamTaskActivity.start(getActivity(), position, assignmentId, orderMap, true, true, (resultCode, data) -> {
                        onExamResult(resultCode,data);
                    });
                }else{
                    // Any task type not matched above only shows a toast, and no screen is opened.
                    ToastUtils.makeText(this.activity, h.c(R.string.message_tst_not_support_this_type), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

    }

    private static void onExamResult(int resultCode, Intent data){
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
