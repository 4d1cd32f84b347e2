/*
 * Shows the lecture's remark lists as two tabs, not yet remarked first and remarked second, plus a
 * bottom bar that only the first tab shows. Each list reports its counts through a listener; those
 * reports rewrite both tab titles with numbers, and reports from the first list also fill the
 * expected and actual arrival totals. The bar's batch button toggles a batch mode that is pushed
 * into the first list, switches which bar controls are visible, and clears the list's checked
 * users on leaving. initView must add the tabs before building the bar, because the bar setup
 * hands its buttons to the first list.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eRemarkType;
import com.quanevan.tyty.common.customView.BatchButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.h;

/**
 * 批量点评界面
 */
public class RemarkPage extends BaseTabPage {

    private SLecture lecture;
    private RemarkListPage unevaluatedList;
    private AutoLinearLayout operationLayout;
    private Button checkAllButton;
    private Button checkUsersButton;

    private TextView actualArrivalTotal;
    private TextView shouldArriveTotal;
    private BatchButton batchButton;
    private ColorFiltImageView batchCloseButton;
    /**
     * Starts false, so the page opens outside batch mode; only toggleBatchMode changes it.
     */
    private boolean isBatch;

    public RemarkPage(BaseActivity activity, SLecture lecture) {
        super(activity);
        this.lecture = lecture;
    }

    @Override
    public void initView() {
        RemarkListPage unTask = new RemarkListPage(getActivity(), lecture, eRemarkType.unevaluate);
        // The first tab's list is kept in a field because the bottom bar, the check-all handler
        // and batch toggling all act on it.
        addTab(h.c(R.string.title_not_comment), this.unevaluatedList= unTask);
        RemarkListPage finishTask = new RemarkListPage(getActivity(), lecture, eRemarkType.evaluated);
        addTab(h.c(R.string.title_has_comment), finishTask);

        // Count listeners are registered before initBottomBar runs, so a report arriving early
        // finds the total views still null; updateTotals checks for that.
        this.unevaluatedList.setStudentNumberListener((total, finished, shouldArrival, actualArrival) -> {
            onUnevaluatedCountChanged(total, finished, shouldArrival, actualArrival);
        });
        finishTask.setStudentNumberListener((total, finished, shouldArrival, actualArrival) -> {
            onEvaluatedCountChanged(total, finished, shouldArrival, actualArrival);
        });

        //关闭按钮
        ColorFiltImageView closeBtn = getCloseButton();
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this::onCloseClicked);

        // Position 0 is the first tab added; clicking any other tab hides the whole bottom bar.
        setOnTabClickListener(new OnTabClickListener() {
            @Override
            public void onClick(View view, int positon) {
                //仅在未点评页显示底部菜单栏
                operationLayout.setVisibility(positon==0?View.VISIBLE:View.GONE);
            }
        });

        // Must stay after both addTab calls, since it passes buttons to unevaluatedList.
        initBottomBar();
    }

    /**
     * 未点评列表的人数变化
     */
    private void onUnevaluatedCountChanged(int totalCount, int finishedCount, int shouldArrivalCount, int actualArrivalCount) {
        //更新应到、实到人数
        updateTotals(shouldArrivalCount, actualArrivalCount);
        // 更新两个tab的人数
        updateTabTitles(eRemarkType.unevaluate, totalCount, finishedCount, shouldArrivalCount, actualArrivalCount);
    }

    /**
     * Reports from the remarked list change only the tab titles; the arrival totals come from the
     * first list alone.
     */
    private void onEvaluatedCountChanged(int totalCount, int finishedCount, int shouldArrivalCount, int actualArrivalCount) {
        // 更新两个tab的人数
        updateTabTitles(eRemarkType.evaluated, totalCount, finishedCount, shouldArrivalCount, actualArrivalCount);
    }

    /**
     * Finishing the host activity closes the whole page, not just this view.
     */
    private void onCloseClicked(View view) {
        getActivity().finish();
    }


    private void initBottomBar() {
        setBottomLayout(R.layout.subview_batch_remark_bottom);
        operationLayout = (AutoLinearLayout) findView(R.id.ll_operation);
        actualArrivalTotal = (TextView) findView(R.id.tv_actual_arrival_total);
        shouldArriveTotal = (TextView) findView(R.id.tv_should_arrive_total);
        batchButton = (BatchButton) findView(R.id.remark_batch_btn);
        batchButton.setOnClickListener(this::onBatchClicked);
        batchCloseButton = (ColorFiltImageView) findView(R.id.remark_batch_btn_close);
        h.a(batchCloseButton, R.drawable.btn_take_back);
        batchCloseButton.setOnClickListener(this::onBatchCloseClicked);
        checkAllButton = (Button) findView(R.id.remark_checked_all);
        // Both selection buttons are handed to the first list, but only check-all gets a click
        // handler here.
        unevaluatedList.setCheckAllButton(checkAllButton);
        checkAllButton.setText(h.c(R.string.button_comment_all_stu));
        checkAllButton.setOnClickListener(this::onCheckAllClicked);
        checkUsersButton = (Button) findView(R.id.remark_checked_users);
        checkUsersButton.setText(h.c(R.string.button_comment_select_stu));
        unevaluatedList.setCheckUsersButton(checkUsersButton);
    }

    private void onBatchClicked(View view) {
        toggleBatchMode();
    }

    private void onBatchCloseClicked(View view) {
        toggleBatchMode();
    }

    private void onCheckAllClicked(View view) {
        // With no students left in the first list, a toast explains why nothing opens.
        if(unevaluatedList.listHelper.getCount()==0){
            ToastUtils.show(getActivity(), R.string.description_need_comment_stu_nodata);
        }else{
            unevaluatedList.openRemarkDetail(true);
        }
    }

    /**
     * Example: from false to true the batch button goes GONE while the tip view, close, check-all
     * and check-users buttons appear; the next call reverses this. The three bar buttons use
     * INVISIBLE so they keep their space in the bar.
     */
    private void toggleBatchMode(){
        isBatch=!isBatch;
        unevaluatedList.setBatchMode(isBatch);
        batchButton.setVisibility(isBatch?View.GONE:View.VISIBLE);
        unevaluatedList.tipView.setVisibility(isBatch?View.VISIBLE:View.GONE);
        batchCloseButton.setVisibility(isBatch?View.VISIBLE:View.INVISIBLE);
        checkAllButton.setVisibility(isBatch?View.VISIBLE:View.INVISIBLE);
        checkUsersButton.setVisibility(isBatch?View.VISIBLE:View.INVISIBLE);
        // Clearing happens before updateButtonStates and refresh so both see the empty selection
        // and no choice carries into the next batch session.
        if(!isBatch){
            unevaluatedList.checkedUserIds.clear();
        }
        unevaluatedList.updateButtonStates();
        unevaluatedList.listHelper.refresh();
    }

    /**
     * 修改 tabView的名称,即带上人数
     */
    private void updateTabTitles(eRemarkType eRemarkType, int totalCount, int finishedCount, int shouldArrivalCount, int actualArrivalCount) {
        // Whichever list reports, tab 0 shows totalCount and tab 1 finishedCount; the type and
        // arrival arguments are not used. Example: total 12, finished 5 gives titles ending in
        // (12) and (5).
        TextView tabView = (TextView)getTabBar().getTabView(0);
        tabView.setText(h.c(R.string.title_not_comment) + "(" + totalCount + ")");
        ViewGroup.LayoutParams lp = tabView.getLayoutParams();
        // Width is switched to wrap content so the longer title with its count fits.
        lp.width= ViewGroup.LayoutParams.WRAP_CONTENT;
        tabView.setLayoutParams(lp);
        tabView = (TextView)getTabBar().getTabView(1);
        tabView.setText(h.c(R.string.title_has_comment) + "(" + finishedCount+ ")");
        lp = tabView.getLayoutParams();
        lp.width= ViewGroup.LayoutParams.WRAP_CONTENT;
        tabView.setLayoutParams(lp);
    }

    public void updateTotals(int shouldArrival, int actualArrival){
        // Each view is null until initBottomBar has looked it up, so early calls only skip the
        // update.
        if(actualArrivalTotal!=null){
            actualArrivalTotal.setText(String.valueOf(actualArrival));
        }
        if(shouldArriveTotal!=null){
            shouldArriveTotal.setText(String.valueOf(shouldArrival));
        }
    }

}
