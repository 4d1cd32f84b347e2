/*
 * Shows a paged, pull-to-refresh list of past AI dialogue records of one record type, and opens a
 * review screen when a row is tapped. initView builds the header from the cell's column array,
 * then hands the list to a PagedListController that calls back here. onRequesterData fetches a
 * page from the AI service, createCellView and bindCell build and fill SparringHistoryCell rows,
 * and onClickItem launches the review. The record type given to the constructor picks the request,
 * the date header text and the empty-state text.
 */
package com.quanevan.tyty.inst.ui.aisparring;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.ai.model.DialogueHistoryResponse;
import com.quanevan.service.ai.model.DialogueProduction;
import com.quanevan.service.ai.model.eMatchRecordType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import solid.ren.skinlibrary.b.h;

public class SparringHistoryListView extends BaseListFragment implements CellCallback {

    /**
     * Fixed at construction; it is sent with every history request and compared with PracticeMode
     * to choose the header and empty-state strings.
     */
    private eMatchRecordType recordType;

    public SparringHistoryListView(BaseActivity activity, eMatchRecordType recordType) {
        super(activity);
        this.recordType = recordType;
    }

    @Override
    protected void initView() {
        super.initView();

        // Headers are added before the content view is created and before the controller reloads.
        setupHeaders();

        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        pullToRefreshListView.getRefreshableView().setBackgroundResource(R.drawable.common_table_bot_bg_portrait);
        pullToRefreshListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Horizontal padding only; clipToPadding is turned off below so rows can scroll through
        // the padded area.
        pullToRefreshListView.getRefreshableView().setPadding(
                com.zhy.autolayout.c.b_2.a(getBaseActivity().getResources().getDimensionPixelOffset(R.dimen.constructure_margin_left_port)),
                0,
                com.zhy.autolayout.c.b_2.a(getBaseActivity().getResources().getDimensionPixelOffset(R.dimen.constructure_margin_right_port)),
                0);
        pullToRefreshListView.getRefreshableView().setClipToPadding(false);

        // Pages of 20 records; this fragment is passed as both callback arguments, so it supplies
        // the data and the cells.
        PagedListController controller = new PagedListController(getBaseActivity(), this, this, pullToRefreshListView, 20);
        controller.setOnItemClickListener(this);
        controller.setEmptyView(R.drawable.ls_default_qpai_icon, h.c(recordType == eMatchRecordType.PracticeMode ? R.string.description_zwlxjl : R.string.description_zwxxjl), null, true);
        // Starts the first page request, which arrives in onRequesterData.
        controller.reload();
    }

    private void setupHeaders() {

        addHeaderColumn(h.c(recordType == eMatchRecordType.PracticeMode ? R.string.title_dlsj : R.string.title_xxsj), SparringHistoryCell.getColumnIds()[0]);
        addHeaderColumn(h.c(R.string.title_q_jing), SparringHistoryCell.getColumnIds()[1]);
        addHeaderColumn(h.c(R.string.description_dialogue_history_average), SparringHistoryCell.getColumnIds()[2]);
        // A blank title keeps a header column above the arrow icon.
        addHeaderColumn(" ", SparringHistoryCell.getColumnIds()[3]);

        getHeaderView().setVisibility(View.VISIBLE);
    }

    // -----------------------------------------------------------

    @Override
    public void onRequesterData(int page, int pageSize, ArrayReceiver arrayReceiver) {
        // 历史列表
        ServiceApi.aiService.getDialogueHistory(recordType, page, pageSize, (response, e) -> loadHistory(arrayReceiver, response, e));
    }

    private void loadHistory(ArrayReceiver arrayReceiver, DialogueHistoryResponse response, Exception e) {
        // Only a response that passes the check reaches the receiver, and its productions list
        // becomes that page's rows.
        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_dialogue_get_history), false, true)) {

            arrayReceiver.receiveArray(response.productions, null);
        }
    }

    @Override
    public boolean onClickItem(int index, Object item) {
        // 打开详情
        return openReview(index, (DialogueProduction) item);
    }

    @Override
    public Class<?> getCellClass() {
        return SparringHistoryCell.class;
    }

    @Override
    public View createCellView(ViewGroup viewGroup) {
        return new SparringHistoryCell().createView(LayoutInflater.from(getBaseActivity()), viewGroup);
    }

    @Override
    public void bindCell(int index, View view, Object item) {
        // The controller's items are DialogueProduction records, so the cast routes to the typed
        // overload below.
        bindCell(index, view, (DialogueProduction) item);
    }

    public void bindCell(int index, View view, DialogueProduction record) {

        int average =  record.average;

        // createView set the tag to the SparringHistoryCell, so this cast works only on views made
        // by createCellView.
        SparringHistoryCell cell = (SparringHistoryCell) view.getTag();

        // 自由练习时间
        cell.dateText.setText(DateUtils.dateFormat.format(record.datecreated));

        // Q境
        cell.titleText.setText(record.scenarioTitle);

        // 平均分
        cell.scoreText.setText(String.valueOf(average));
    }

    @Override
    public void setCellVisible(View item, boolean visible) {

    }

    // 打开详情
    public boolean openReview(int index, DialogueProduction record) {

        // The review screen compares this score with 60 to choose the again-button text and the
        // mode.
        int average = Math.round(record.average);
        // Launches with the record id and the rounded average, then returns true to the
        // controller.
        SparringHistoryReviewActivity.launch(getBaseActivity(), record.recordId, average);

        return true;
    }
}
