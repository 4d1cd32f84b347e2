/*
 * Shows the current profile's exam results as a paged pull-to-refresh table. initContent builds
 * the top bar and a header whose column widths come from ExamResultCell.getSpans. It then creates
 * a PagedListController that uses this page both as data requester and as cell binder. The
 * controller asks onRequesterData for each page, which fetches results from the exam service, and
 * builds and binds rows through createCellView and bindCell. Each row's action button opens the
 * result again in an exercise screen or a task exam screen, chosen by the result's channel.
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
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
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

public class ExamResultPage extends BaseListFragment implements PagedRequester<SExamResults>, CellBinder<SExamResults> {
    /**
     * Created in initContent and null before it runs.
     */
    private PagedListController<SExamResults, ListView> pageList;

    public ExamResultPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initContent() {
        super.initContent();

        setTopBar(new ButtonBar(h.c(R.string.title_to_my_exercises)));

        // Header columns must follow the same index order as the cell's spans, or the headers and
        // the row columns fall out of line.
        addHeaderColumn(R.string.description_k_wen, ExamResultCell.getSpans()[0]);
        addHeaderColumn(R.string.description_source, ExamResultCell.getSpans()[1]);
        addHeaderColumn(R.string.description_accuracy, ExamResultCell.getSpans()[2]);
        addHeaderColumn(R.string.description_score, ExamResultCell.getSpans()[3]);
        addHeaderColumn(R.string.description_s_jian, ExamResultCell.getSpans()[4]);
        addHeaderColumn(R.string.description_c_zuo_cao, ExamResultCell.getSpans()[5]);

        finishHeader();

        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        pageList = new PagedListController<>(getBaseActivity(), this, this, pullToRefreshListView, -1);
        pageList.setEmptyView(R.drawable.ls_default_bookmark_icon, h.c(R.string.nodata_message_header_no_exercises_yet), "");

        pageList.refresh();
    }

    @Override
    public void onRequesterData(int from, int size, ArrayReceiver<SExamResults> receiver) {
        // from and size are passed through unchanged, so the controller decides the paging.
        ServiceApi.examService.getExamResults(AppContext.UserRole.profile.userId, "0", from, size, "", new ServiceCallback<ExamResponse>() {
            public void onFinish(ExamResponse examResponse, Exception error) {
                // Each request ends in exactly one receiveArray call. Success passes the list with
                // a null error; failure passes a null list with a ResponseError wrapping the
                // exception. That exception is null when the failure came from the response rather
                // than from an error.
                if (ResponseChecker.isSuccess(examResponse, error, "")) {
                    receiver.receiveArray(examResponse.examResults, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(error));
                }
            }
        });
    }

    @Override
    public void setCellVisible(View view, boolean visible) {

    }

    @Override
    public Class<?> getCellClass() {
        return ExamResultCell.class;
    }

    @Override
    public View createCellView(ViewGroup viewGroup) {
        return new ExamResultCell().createView(getInflater(), viewGroup);
    }

    @Override
    public void bindCell(int position, View view, SExamResults results) {
        // The tag is set by ExamResultCell.createView; a view created elsewhere would make this
        // cast throw.
        ExamResultCell tag = (ExamResultCell) view.getTag();
        tag.bindData(position, results, false);

        // A new listener is set on every bind and captures results, so a recycled row opens the
        // result it now shows.
        tag.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null channel, or any channel besides exercises and task, makes the button do
                // nothing.
                if (results.channel == null) {
                    return;
                }
                if (results.channel == eChannel.exercises) {
                    String url = ExamUrlUtils.getExerciseUrl(results.examUrl);
                    ExerciseActivity.Parameter para = new ExerciseActivity.Parameter(url, eContentType.Exam);
                    ExerciseActivity.start(getBaseActivity().getHostActivity(), para, null);
                } else if (results.channel == eChannel.task) {
                    //查看考试
                    String examUrl = ExamUrlUtils.getTaskExamUrl(results.examUrl, results.taskId);
                    ExamTaskActivity.start(getBaseActivity(), examUrl, new SElement(results, eContentType.Exam), AppContext.UserRole.profile.toSUser(), null);
                }
            }
        });
    }
}
