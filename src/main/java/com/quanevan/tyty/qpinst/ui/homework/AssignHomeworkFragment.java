/*
 * Shows a searchable, paged list of homework workcells of one type, plan or serial, fixed by the
 * constructor flag, and wires each row to open, collect, start or manage its workcell.
 * ListController asks for pages through onRequesterData and binds rows through onUpdateCellView,
 * which forwards to bindWorkcellCell. The search keyword is kept in a field and sent with every
 * page request, so a submit or clear refreshes the list. Actions that change data reload the list
 * and post notification 49 or 34, which the listeners registered in initContent answer by
 * refreshing or reloading.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.WorkcellsResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.common.ui.base.NoDataView;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.homework.CreateCardByHandActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkNavigator;
import com.quanevan.tyty.inst.ui.homework.WorkcellActionHelper;
import com.quanevan.tyty.inst.ui.homework.workcell.EditTaskActivity;
import com.quanevan.tyty.qpinst.ui.adapter.cell.HomeworkItemCell;
import com.quanevan.tyty.qpinst.ui.common.search.SearchBarHelper;
import com.quanevan.tyty.qpinst.ui.common.search.SearchListener;
import com.quanevan.tyty.qpinst.ui.task.AssignTaskMainActivity;

public class AssignHomeworkFragment extends BaseSubview implements PagedRequester<SWorkcell>,CellUpdateListener, SearchListener {
    /**
     * Chosen once in the constructor; it decides which service call onRequesterData makes.
     */
    private eWorkcellType workcellType;
    private ListController<SWorkcell, ListView,HomeworkItemCell> listAdapter;
    /**
     * Performs the assign, edit and manage actions for a workcell; it also receives the filter
     * from applyFilter and is handed to every screen opened from here.
     */
    private WorkcellActionHelper homeworkManager;
    /**
     * Null until a search is submitted and reset to null when the search is cleared; sent as-is
     * with every page request.
     */
    private String searchKeyword;

    /**
     * Called by ListController for each row; the casts rely on the controller holding SWorkcell
     * data and HomeworkItemCell views, as its type parameters declare.
     */
    @Override
    public void onUpdateCellView(int index, Object data, Object view) {
        bindWorkcellCell(index, (SWorkcell) data, (HomeworkItemCell) view);
    }

    public AssignHomeworkFragment(boolean serial, BaseActivity activity) {
        // VersionSelector picks one of two layouts; the type is serial when the flag is true,
        // otherwise plan, so HomeworkPagerFragment creates one instance per type.
        super(activity, VersionSelector.chooseIntWhenL(R.layout.fragment_assign,R.layout.fragment_assign_port));
        workcellType = serial ? eWorkcellType.serial : eWorkcellType.plan;
        homeworkManager = WorkcellActionHelper.create();
    }

    @Override
    protected void initContent() {
        initSearchBar();
        PullToRefreshListView listView = (PullToRefreshListView) findView(R.id.assign_listview);
        listView.setDividerHeight(com.zhy.autolayout.c.b_2.d(2));
        listAdapter = new ListController<>(getActivity(), this, HomeworkItemCell.getFactory(), listView, 20);

        // In sale mode the empty state is a NoDataView with a button that only acts when the host
        // activity is a HomeworkModelLibActivity, where it switches to its first tab; otherwise a
        // plain empty view with the icon and a header message is used.
        if(AppContext.isSaleMode()){
            NoDataView noDataView = new NoDataView(getActivity(), true);
            noDataView.setShowButton(true);
            listAdapter.setNoDataView(noDataView, false);
            noDataView.setIcon(R.drawable.ls_default_homework_icon);
            noDataView.setMessage(R.string.sale_nodata_message_sharetemplate_tocompany, new int[0]);
            noDataView.setButton(R.string.sale_button_share_now, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity activity = getActivity();
                    if(activity instanceof HomeworkModelLibActivity){
                        ((HomeworkModelLibActivity) activity).selectTab(0);
                    }
                }
            });
        }else{
            listAdapter.setEmptyView(R.drawable.ls_default_homework_icon, solid.ren.skinlibrary.b.h.c(R.string.nodata_message_header_no_teacher_share_homework_module_yet), "", new String[]{""});
        }

        // init runs after the empty view is configured, and the cell listener is attached right
        // after it, so rows are bound through onUpdateCellView.
        listAdapter.init();
        listAdapter.setCellUpdateListener(this);

        // Notification 49, posted by onDeleteDone and onCancelDone, refreshes the list;
        // notification 34, posted after a successful collect in confirmCollect, reloads it. Both
        // handlers skip the call while listAdapter is unset.
        addNotifyListener(49, new NotifyListener() {
            @Override
            public void onNotifyMessage(int i, Object o) {
                if (listAdapter != null) {
                    listAdapter.refresh();
                }
            }
        });

        addNotifyListener(34, new NotifyListener() {
            @Override
            public void onNotifyMessage(int i, Object o) {
                if (listAdapter != null) {
                    listAdapter.reload();
                }
            }
        });
    }

    private void initSearchBar() {
        View searchBarLayout = findView(R.id.search_bar_layout);
        SearchBarHelper searchBarHelper = new SearchBarHelper();
        // This fragment is the SearchListener, so submit and clear reach onSearchSubmitted and
        // onSearchCleared.
        searchBarHelper.bindSearchViewSimple(searchBarLayout,solid.ren.skinlibrary.b.h.c(R.string.description_qsrzymc),this);
    }

    /**
     * Only forwards the group, date and status values to homeworkManager.withDates; the list is
     * not refreshed here.
     */
    void applyFilter(String groupId, String selectedDate, String selectedStatus) {
        homeworkManager.withDates(groupId,selectedDate,selectedStatus);

    }

    @Override
    public void onRequesterData(final int page,int total,final ArrayReceiver<SWorkcell> receiver) {
        if (workcellType == eWorkcellType.serial) {
            ServiceApi.workcellService.listSerialWorkcells(workcellType, page, total, searchKeyword, new ServiceCallback<WorkcellsResponse>() {
                @Override
                public void onFinish(WorkcellsResponse response, Exception e) {
                    if (ResponseChecker.check(getActivity(), response, e, solid.ren.skinlibrary.b.h.c(R.string.descrip_q_qiu))) {
                        receiver.receiveArray(response.workcells, null);
                    } else {
                        receiver.receiveArray(null,new ResponseError(e));
                    }
                }
            });
        } else {
            ServiceApi.workcellService.listPlanWorkcells(workcellType, page, total, searchKeyword, new ServiceCallback<WorkcellsResponse>() {
                @Override
                public void onFinish(WorkcellsResponse response, Exception e) {
                    if (ResponseChecker.check(getActivity(), response, e, solid.ren.skinlibrary.b.h.c(R.string.descrip_q_qiu))) {
                        receiver.receiveArray(response.workcells, null);
                    } else {
                        receiver.receiveArray(null,new ResponseError(e));
                    }
                }
            });
        }
    }

    /**
     * Sets every listener, icon and visibility of the cell from the given workcell, so each bind
     * fully defines the row; the click handlers capture this workcell.
     */
    public void bindWorkcellCell(int i,  final SWorkcell workcell,final HomeworkItemCell cell) {
        cell.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWorkcell(workcell);
            }
        });
        // Role-based value; the canEditCompanyTask branch further down sets operateView visibility
        // again and so decides the final value.
        cell.operateView.setVisibility((AppContext.UserRole.isAdmin() || AppContext.UserRole.isSchoolMaster())?View.VISIBLE:View.GONE);

        //设置描述内容
        if (TextUtils.isEmpty(workcell.remark)){
            cell.descText.setVisibility(View.GONE);
        }else {
            // The remark is shown after a prefix string, followed by a link text made of a label
            // plus ">>"; tapping the link opens a MessageDialog with the raw remark and one button
            // that dismisses it.
            String defRemark = workcell.remark;
            String remark = String.format("%s%s",solid.ren.skinlibrary.b.h.c(R.string.description_b_zhu_sub),defRemark);
            String detail = solid.ren.skinlibrary.b.h.c(R.string.button_c_kan) + ">>";
            StringUtil.setTextWithLink(remark,cell.descText,solid.ren.skinlibrary.b.h.a(R.color.ls_color_theme),1,detail,new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final MessageDialog dialog = new MessageDialog(AssignHomeworkFragment.this.getActivity());
                    dialog.setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_bzxx));
                    dialog.setMessage(defRemark);
                    dialog.setPositiveButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            cell.descText.setVisibility(View.VISIBLE);
        }

        // When company task editing is allowed, the operate view opens the popup menu from
        // showMenu; otherwise it is hidden regardless of role.
        if(AppConfig.canEditCompanyTask()){
            cell.operateView.setVisibility(View.VISIBLE);
            cell.operateView.setOnClickListener(v -> onPopupMenuClick(workcell, v));
        }else{
            cell.operateView.setVisibility(View.GONE);
        }
        // The favorite button and the collect label both end in confirmCollect; their icon and
        // label are reset on every bind.
        cell.collectButton.setOnClickListener(v -> onFavoriteClick(workcell, cell.collectButton));
        cell.collectText.setOnClickListener(v -> onCollectClick(workcell, cell.collectText));
        solid.ren.skinlibrary.b.h.a(cell.collectButton, R.drawable.icon_favorite_def_portrait);
        cell.collectText.setText(solid.ren.skinlibrary.b.h.c(R.string.button_s_cang));
        // The assign icon mirrors the first check in startWorkcell: workcells that need editing
        // first get the other icon, and starting them only shows a toast.
        if (homeworkManager.needsEditFirst(workcell)) {
            solid.ren.skinlibrary.b.h.a(cell.assignButton, R.drawable.icon_apply_s_portrait);
        } else {
            solid.ren.skinlibrary.b.h.a(cell.assignButton, R.drawable.icon_apply_n_portrait);
        }
        // Both the start label and the apply button run startWorkcell with the tapped view as the
        // menu anchor.
        cell.assignText.setOnClickListener(v -> onStartClick(workcell, cell.assignText));
        cell.assignButton.setOnClickListener(v -> onApplyClick(workcell, cell.assignButton));
    }

    private void onPopupMenuClick(SWorkcell workcell, View v){
        showMenu(v, workcell);
    }

    private void onFavoriteClick(SWorkcell workcell, View v){
        confirmCollect(workcell.title, workcell.workcellId);
    }

    private void onCollectClick(SWorkcell workcell, View v){
        confirmCollect(workcell.title, workcell.workcellId);
    }

    private void onStartClick(SWorkcell workcell, View v){
        startWorkcell(workcell,v);
    }

    private void onApplyClick(SWorkcell workcell, View v){
        startWorkcell(workcell,v);
    }

    /**
     * Checks run in order: a workcell that needs editing first only shows a toast; a serial
     * workcell whose days differ from validDays asks for confirmation; otherwise the new assign
     * screen opens when useNewAssignFlow is true, else the helper's assign menu anchored at v.
     */
    private void startWorkcell(SWorkcell workcell, View v) {
        if (homeworkManager.needsEditFirst(workcell)) {
            ToastUtils.makeText(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_edit_task_content_first), Toast.LENGTH_SHORT).show();
        } else if (workcell.workcellType == eWorkcellType.serial && workcell.days != workcell.validDays) {
            final MessageDialog dialog = new MessageDialog(getActivity());
            // The message receives the days that are not valid and the valid days: with days 10
            // and validDays 7 it gets 3 and 7. Confirming goes through assignWorkcell, which
            // always uses the assign menu, even when the new assign flow is on.
            dialog.setMessage(String.format(solid.ren.skinlibrary.b.h.c(R.string.message_dig_partially_completed_serial_custom_2s),
                    workcell.days - workcell.validDays,workcell.validDays));
            dialog.setNegativeButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
            dialog.setPositiveButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                @Override
                public void onClick(View view) {
                    assignWorkcell(v, workcell, view);
                }
            });
            dialog.show();
        }  else  if(AppContext.useNewAssignFlow()) {
            //跳转到新的的布置目标界面
            AssignTaskMainActivity.startWithWorkcell(getActivity(),workcell.workcellId ,false,null);
        }else {
            homeworkManager.showAssignMenu(v, getActivity(), workcell);
        }
    }

    /**
     * Only v, the tapped cell view, anchors the menu; the dialog button view is not used.
     */
    private void assignWorkcell(View v, SWorkcell workcell, final View view) {
        homeworkManager.showAssignMenu(v,getActivity(), workcell);
    }

    /**
     * A null type, or a type other than plan or serial, opens nothing. For serial the flag is true
     * only when workcellModel equals "normal"; the literal comes first, so a null model gives
     * false.
     */
    private void openWorkcell(final SWorkcell workcell) {
        if (workcell.workcellType != null) {
            switch (workcell.workcellType){
                case plan:
                    HomeworkNavigator.openPlanTask(getActivity(), homeworkManager, false, workcell.workcellId, workcell.title, false);
                    break;
                case serial:
                    HomeworkNavigator.loadWorkcellAndOpenWithFlag(getActivity(), "normal".equals(workcell.workcellModel), homeworkManager, workcell.workcellId, workcell.title);
                    break;
            }
        }
    }

    /**
     * Asks for confirmation with the title in the message; on confirm it shows loading, calls
     * collectWorkcell and hides loading whatever the outcome. On success notification 34 is
     * posted, which the listener from initContent answers by reloading.
     */
    private void confirmCollect(String title, final String workcellId) {
        MessageDialog.showConfirm(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.title_collect_homework_model),
                String.format(solid.ren.skinlibrary.b.h.c(R.string.message_confirm_favo_to_homework_find_to_setting_work_enq_s), title),
                solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao),
                solid.ren.skinlibrary.b.h.c(R.string.button_q_ding),
                new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        ServiceApi.workcellService.collectWorkcell(workcellId, new ServiceCallback<ServiceResponse>() {
                            @Override
                            public void onFinish(ServiceResponse response, Exception e) {
                                hideLoading();
                                if (ResponseChecker.checkWithToast(getActivity(), response, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_collect), true)) {
                                    AppContext.AppModules.notifier.post(34, null);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Builds a 220-wide sheet menu anchored at fromView with four items, each forwarding the
     * workcell to the private method beside it: editWorkcell, deleteWorkcell, setWorkcellOptions
     * and shareWorkcell, in that order.
     */
    private void showMenu(View fromView, final SWorkcell workcell) {
        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
        menuBuilder.setAnchor(getActivity(), fromView);
        menuBuilder.setWidth(220);

        menuBuilder.addItemRes(R.string.button_b_ji_bian, v -> editWorkcell(workcell, v));
        menuBuilder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_g_ming), v -> deleteWorkcell(workcell, v));
        menuBuilder.addItemRes(R.string.button_xgbz, v -> setWorkcellOptions(workcell, v));
        menuBuilder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_s_chu), v -> shareWorkcell(workcell, v));
        menuBuilder.setGravity(LSSheetMenuPort.PopwindowGravity.Left);
        menuBuilder.showPopupAt(LSPopupContainerPort.eDirection.eBottomLeft);
    }

    /**
     * Custom serial workcells, as isCustomSerial decides, are flagged with isEditWeorkcell and
     * opened in CreateCardByHandActivity; all others open EditTaskActivity with their type, id and
     * title.
     */
    private void editWorkcell(SWorkcell workcell, View v){
        if (isCustomSerial(workcell)) {
            workcell.isEditWeorkcell = true;
            CreateCardByHandActivity.launch(getActivity(), homeworkManager, workcell, null);
        } else {
            EditTaskActivity.startEditTask(getActivity(), homeworkManager, workcell.workcellType, workcell.workcellId, workcell.title, false);
        }
    }

    private void deleteWorkcell(SWorkcell workcell, View v){
        // Runs homeworkManager.editTitle on the workcell; its result reaches onDeleteDone.
        homeworkManager.editTitle(getActivity(), workcell, success -> onDeleteDone(success));
    }

    /**
     * Only on success: reloads this list and posts notification 49, which the initContent listener
     * answers with refresh.
     */
    private void onDeleteDone(boolean success){
        if (success) {
            listAdapter.reload();
            AppContext.AppModules.notifier.post(49, null);
        }
    }

    private void setWorkcellOptions(SWorkcell workcell, View v){
        // Runs homeworkManager.editRemark; its result goes to onCancelDone, which acts like
        // onDeleteDone.
        homeworkManager.editRemark(getActivity(), workcell, success -> onCancelDone(success));
    }

    private void onCancelDone(boolean success){
        if (success) {
            listAdapter.reload();
            AppContext.AppModules.notifier.post(49, null);
        }
    }

    private void shareWorkcell(SWorkcell workcell, View v){
        // Runs homeworkManager.deleteWorkcell; on success only this list reloads and no
        // notification is posted.
        homeworkManager.deleteWorkcell(getActivity(), workcell, new FinishCallback() {
            @Override
            public void onFinish(boolean bSuccess) {
                if (bSuccess) {
                    listAdapter.reload();
                }
            }
        });
    }

    public boolean isCustomSerial(SWorkcell workcell) {
        // A null workcellModel counts as not custom.
        return workcell.workcellType == eWorkcellType.serial && "custom".equalsIgnoreCase(workcell.workcellModel);
    }

    @Override
    public void onSearchSubmitted(String keyword) {
        // The empty view is enabled only when there is no keyword, so a search with no matches
        // does not show it. Clearing passes null, which TextUtils.isEmpty treats as empty, so the
        // empty view returns and pages are requested with a null keyword.
        searchKeyword = keyword;
        listAdapter.setEmptyViewEnabled(TextUtils.isEmpty(keyword));
        listAdapter.refresh();
    }

    @Override
    public void onSearchCleared() {
        onSearchSubmitted(null);
    }
}
