/*
 * Lists the signed-in user's exam results page by page, with the page serving as both
 * PagedRequester and CellBinder for one PagedListController. Column widths come from
 * ExamResultCell.getSpans, indexed in the same order as the titles. Each row shows the paper or
 * lesson title, and its action button reopens the exam in ExerciseActivity or ExamTaskActivity
 * depending on the result's channel.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.social.model.course.ExamResponse;
import com.quanevan.service.social.model.course.SExamResults;
import com.quanevan.service.social.model.eChannel;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import solid.ren.skinlibrary.b.h;

public class ExamRecordPage extends BaseListFragment implements PagedRequester<SExamResults>, CellBinder<SExamResults> {

    private PagedListController<SExamResults, ListView> pager;

    public ExamRecordPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initContent() {
        super.initContent();

        setTitleBar(new ButtonBar(h.c(R.string.title_ztjl)));

        // Indexes 0 to 5 of getSpans give one width per column, in the same order as the titles;
        // the array needs at least six entries.
        addColumnTitleRes(R.string.description_m_cheng, ExamResultCell.getSpans()[0]);
        addColumnTitleRes(R.string.description_source, ExamResultCell.getSpans()[1]);
        addColumnTitleRes(R.string.description_accuracy, ExamResultCell.getSpans()[2]);
        addColumnTitleRes(R.string.description_score, ExamResultCell.getSpans()[3]);
        addColumnTitleRes(R.string.description_s_jian, ExamResultCell.getSpans()[4]);
        addColumnTitleRes(R.string.description_c_zuo_cao, ExamResultCell.getSpans()[5]);
        showColumnTitles();

        PullToRefreshListView listView = (PullToRefreshListView) createContent(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // This page is passed twice, as data requester and as cell binder, and -1 is passed as the
        // last argument.
        pager = new PagedListController<SExamResults, ListView>(getActivity(), this, this, listView, -1);

        pager.reload();

        pager.setEmptyView(R.drawable.ls_default_works_icon, h.c(R.string.nodata_message_header_no_record_yet), "", new String[]{});
    }

    @Override
    public void onRequesterData(int offset, int limit, final ArrayReceiver<SExamResults> receiver) {
        // Passes an empty string and null as the extra filters. Any failure gives the receiver a
        // ResponseError wrapping e, even when e is null.
        ServiceApi.examService.getExamResults(AppContext.UserRole.profile.userId, offset, limit, "", null, new ServiceCallback<ExamResponse>() {
            @Override
            public void onFinish(ExamResponse examResponse, Exception e) {
                if (ResponseChecker.isSuccess(examResponse, e, "")) {
                    receiver.receiveArray(examResponse.examResults, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(e));
                }
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return ExamResultCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new ExamResultCell().createView(getInflater(), parent);
    }

    @Override
    public void bindCell(int index, View cellView, final SExamResults result) {
        ExamResultCell holder = (ExamResultCell) cellView.getTag();

        holder.bindData(index, result, false);

        // Examination papers show the result title; every other content type shows lessonTitle.
        if (result.contentType.equals(eContentType.ExaminationPaper)) {
            holder.titleText.setText(result.title);
        } else {
            holder.titleText.setText(result.lessonTitle);
        }

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null channel makes the tap do nothing, and so do channels other than exercises
                // and task.
                if (result.channel == null) {
                    return;
                }

                if (result.channel == eChannel.exercises) {
                    // Exercises get a URL built from examUrl alone, while tasks also add taskId
                    // and pass the result wrapped as an SElement with the current user.
                    ExerciseActivity.start(getActivity().getLauncher(), new ExerciseActivity.Parameter(ExamUrlUtils.buildExerciseUrl(result.examUrl), result.contentType), null);
                } else if (result.channel == eChannel.task) {
                    ExamTaskActivity.start(getActivity(), ExamUrlUtils.buildTaskUrl(result.examUrl, result.taskId), new SElement(result, result.contentType), AppContext.UserRole.profile.toSUser(), null);
                }
            }
        });
    }

    /**
     * Does nothing, so rows are never hidden through this call.
     */
    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }
}
