/*
 * Lists the current user's practice results of one content type in a pull-to-refresh list under a
 * six-column header. PagedListController asks onRequesterData for each page and calls bindCell for
 * each row. The header columns use the same ExamResultCell.getSpans values that size the rows, so
 * headers and cells line up. Each row's action button reopens the exam by channel: exercises open
 * ExerciseActivity, tasks open ExamTaskActivity, and any other channel does nothing.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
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
import com.quanevan.tyty.inst.ui.common.BaseRightPanel;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import solid.ren.skinlibrary.b.h;

/**
 * 练习成绩列表界面
 */

public class ExamResultListPanel extends BaseRightPanel implements PagedRequester<SExamResults>, CellBinder<SExamResults> {

    private PagedListController<SExamResults, ListView> resultList;
    /**
     * Fixed at construction. It chooses the first header label and is passed to the query and to
     * the screens opened from a row.
     */
    private eContentType contentType;

    public ExamResultListPanel(BaseActivity context, eContentType contentType) {
        super(context);
        this.contentType = contentType;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // The first column reads as a wordbook for WordPractice and as a paper name for any other
        // type. Indexes 0 to 5 of getSpans pair each header with its cell column.
        addHeaderColumn((contentType == eContentType.WordPractice ? R.string.description_wordbook : R.string.button_paper_name), ExamResultCell.getSpans()[0]);              //试卷名称
        addHeaderColumn(R.string.description_source, ExamResultCell.getSpans()[1]);               //来源
        addHeaderColumn(R.string.description_accuracy, ExamResultCell.getSpans()[2]);             //准确率
        addHeaderColumn(R.string.description_score, ExamResultCell.getSpans()[3]);                //分数
        addHeaderColumn(R.string.description_s_jian, ExamResultCell.getSpans()[4]);               //时间
        addHeaderColumn(R.string.description_c_zuo_cao, ExamResultCell.getSpans()[5]);            //操作
        showHeader();

        PullToRefreshListView list = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        resultList = new PagedListController<>(getActivityHost(), this, this, list, -1);
        // The empty view has only a header line, with empty content and no action texts.
        resultList.setEmptyView(R.drawable.ls_default_bookmark_icon, h.c(R.string.nodata_message_header_no_exercises_yet), "", new String[0]);
        resultList.reload();
    }

    @Override
    public void onRequesterData(int from, int size, ArrayReceiver<SExamResults> receiver) {
        // The lambda forwards to a static helper, so the result handling holds no reference to the
        // panel.
        ServiceApi.examService.queryExamResults(AppContext.UserRole.profile.userId, from, size, "", null, contentType, (ExamResponse response, Exception e) -> receiveExamResults(receiver, response, e));
    }

    /**
     * Success passes examResults to the receiver. On failure the ResponseError wraps only the
     * exception, not the response.
     */
    private static void receiveExamResults(ArrayReceiver receiver, ExamResponse response, Exception e){
        if (ResponseChecker.check(response, e, "")) {
            receiver.receiveArray(response.examResults, null);
        } else {
            receiver.receiveArray(null, new ResponseError(e));
        }
    }

    @Override
    public Class<?> getCellClass() {
        return ExamResultCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return (new ExamResultCell()).createView(getInflater(), parent);
    }

    @Override
    public void bindCell(final int position, View root, final SExamResults result) {
        // The tag must be an ExamResultCell, otherwise this cast throws ClassCastException.
        ExamResultCell cell = (ExamResultCell) root.getTag();

        cell.bindData(position, result, false);

        // Runs after bindData, so this title is the final text in titleText.
        cell.titleText.setText(result.title);

        // The listener is set on every bind, so the button acts on the result most recently bound
        // to this view.
        cell.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result with no channel has nothing to open.
                if (result.channel == null) {
                    return;
                }

                if (result.channel == eChannel.exercises) {
                    ExerciseActivity.start(getActivityHost().getActivity(), new ExerciseActivity.Parameter(ExamUrlUtils.getExerciseUrl(result.examUrl), contentType), null);

                } else if (result.channel == eChannel.task) {
                    ExamTaskActivity.start(getActivityHost(), ExamUrlUtils.getTaskUrl(result.examUrl, result.taskId), new SElement(result, contentType), AppContext.UserRole.profile.toSUser(), null);
                }
            }
        });
    }

    /**
     * Does nothing in this panel.
     */
    @Override
    public void setCellVisible(View v, boolean visible) {

    }
}
