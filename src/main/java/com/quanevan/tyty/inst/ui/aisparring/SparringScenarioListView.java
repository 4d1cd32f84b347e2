/*
 * Home list of AI practice scenarios, with a button that opens the dialogue history. A
 * PagedListController drives a pull-to-refresh list. onRequesterData fetches a page of
 * AiPairExcercise scenarios, drops disabled ones and hands the rest to the receiver, while
 * createCellView and bindCell build and fill SparringScenarioCell rows. Tapping a scenario opens
 * its brief introduction screen with its id, intro text and title.
 */
package com.quanevan.tyty.inst.ui.aisparring;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.ai.model.AIScenario;
import com.quanevan.service.ai.model.ScenarioListResponse;
import com.quanevan.service.ai.model.eScenarioType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.aisparring.cell.SparringScenarioCell;

import java.util.Iterator;

import solid.ren.skinlibrary.b.h;

/**
 * AI练习首页
 */
public class SparringScenarioListView extends BaseSubview implements ItemClickListener, CellCallback {

    private PullToRefreshListView listView;
    private View historyButton;

    public SparringScenarioListView(BaseActivity activity) {
        super(activity, R.layout.subview_ai);
    }

    @Override
    protected void initView() {

        // Only the title view gets the shared text style.
        ViewUtils.applyTextStyle(new TextView[]{findView(R.id.title)});

        // history
        historyButton = findView(R.id.history_btn);

        listView = findView(R.id.list);

        historyButton.setOnClickListener(v -> openHistory(v));

        // Pages of 20; this view is passed as both callback arguments, so it supplies the data and
        // the cells.
        PagedListController controller = new PagedListController(getBaseActivity(), this, this, listView, 20);
        controller.setOnItemClickListener(this);
        controller.setEmptyView(R.drawable.ls_default_qpai_icon, h.c(R.string.description_zwdlcj), null);
        controller.reload();
    }

    // -----------------------------------------------------------

    private void openHistory(View view) {

        // 打开对话历史记录
        SparringHistoryListActivity.launch(getBaseActivity());
    }

    // -----------------------------------------------------------

    @Override
    public void onRequesterData(int page, int pageSize, ArrayReceiver arrayReceiver) {

        // 获取场景列表
        String type = eScenarioType.AiPairExcercise.toString();
        // The type filter is the enum constant's toString value.
        ServiceApi.aiService.getScenarios(type, page, pageSize, new ServiceCallback<ScenarioListResponse>() {
            @Override
            public void onFinish(ScenarioListResponse response, Exception e) {
                if (ResponseChecker.check(getBaseActivity(), response, e, "", false, true)) {

                    // 过滤未开放的场景
                    if (response.scenarios != null) {
                        // Removes disabled scenarios in place, so a page can hold fewer than 20
                        // items. A null list is passed on unchanged.
                        for (Iterator<AIScenario> it = response.scenarios.iterator(); it.hasNext(); ) {
                            if (!it.next().enabled) {
                                it.remove();
                            }
                        }
                    }

                    arrayReceiver.receiveArray(response.scenarios, null);

                } else {
                    // A failed check passes a null list together with a ResponseError wrapping the
                    // exception.
                    arrayReceiver.receiveArray(null, new ResponseError(e));
                }
            }
        });
    }

    @Override
    public boolean onClickItem(int index, Object item) {

        AIScenario scenario = (AIScenario) item;

        // 打开场景简介
        return openBriefIntroduction(index, scenario);
    }

    @Override
    public void setCellVisible(View item, boolean visible) {

    }

    // -----------------------------------------------------------

    @Override
    public Class<?> getCellClass() {
        return SparringScenarioCell.class;
    }

    @Override
    public View createCellView(ViewGroup viewGroup) {
        SparringScenarioCell cell = new SparringScenarioCell();
        // createView sets the cell as the view's tag, which bindCell reads back.
        View view = cell.createView(LayoutInflater.from(getBaseActivity()), viewGroup);
        return view;
    }

    @Override
    public void bindCell(int position, View view, Object item) {
        bindCell(position, view, (AIScenario) item);
    }

    public void bindCell(int position, View view, AIScenario scenario) {
        // Works only for views made by createCellView, whose tag is the cell. Binding is left to
        // the cell, with selected set to false.
        SparringScenarioCell cell = (SparringScenarioCell) view.getTag();
        cell.bindData(position, scenario, false);
    }

    // 打开场景简介
    public boolean openBriefIntroduction(int index, AIScenario scenario) {

        // Returns false after launching, unlike the history list's click handler, which returns
        // true.
        BriefIntroductionActivity.launch(getBaseActivity(), scenario.id, scenario.getBriefIntroduction(), scenario.title);

        return false;
    }
}
