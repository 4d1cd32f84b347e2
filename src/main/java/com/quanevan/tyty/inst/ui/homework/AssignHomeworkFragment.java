/*
 * Shows a paged, searchable list of workcells from the workcell service and wires each row to
 * open, assign, share, edit, rename, re-remark or delete it. setup() must run before setupViews(),
 * because the header, row binding and statistics read the type, callback helper and tracker that
 * setup() stores. The ListController built in initListView pulls each page through
 * onRequesterData, which sends the shared keyword, so the portrait search bar, toggleSearch and
 * the paging all meet in setKeyword. New items flow from createHomework through the operator back
 * into onTasksCreated, then createWorkcell, onWorkcellCreated, openEditor and openEditorAfterSave,
 * in that order.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.WorkcellsResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter.SheetMenuBuilder;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.ui.adapter.cell.WorkcellCellView;
import com.quanevan.tyty.inst.ui.group.homework.CreateCardByHandActivity;
import com.quanevan.tyty.inst.ui.homework.dialog.WorkcellOperateDialog;
import com.quanevan.tyty.inst.ui.homework.workcell.EditTaskActivity;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.PlanWorkcellOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.SerialWorkcellOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.WorkcellActionListener;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.WorkcellOperator;
import com.quanevan.tyty.qpinst.ui.task.AssignTaskMainActivity;
import com.quanevan.tyty.qpinst.ui.task.CreateCardByHandQPActivity;
import com.quanevan.tyty.qpinst.ui.task.EditTaskActivityPort;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Serves as the data source for its own ListController through PagedRequester, and receives
 * created tasks from the WorkcellOperator through WorkcellActionListener.
 */
public class AssignHomeworkFragment extends BaseSubview implements PagedRequester<SWorkcell>, WorkcellActionListener {

    public AssignHomeworkFragment(BaseActivity contextActivity) {
        // VersionSelector picks one of two layout resources here; the rest of the class asks
        // AppContext.isPortrait() to decide which views in that layout to look up and wire.
        super(contextActivity, VersionSelector.chooseIntWhenL(R.layout.fragment_assign, R.layout.fragment_assign_port));
    }

    public boolean needRefresh = false;
    protected NotifyHandle messageHandle;
    private String listTitle;
    private PullToRefreshListView listView;
    private ListController<SWorkcell, ListView, WorkcellCellView> dataList;
    /**
     * Supplies needsEditFirst and showAssignMenu, and is handed on to every editor activity this
     * class launches.
     */
    private WorkcellActionHelper workcellCallback;
    /**
     * Decides both the header text and which service call lists the items. It must be non-null
     * before setupViews(), because updateHeader switches on it.
     */
    public eWorkcellType workcellType;
    /**
     * A null keyword means no filter. Any other value is passed as-is to the listing calls.
     */
    public String keyword;
    /**
     * The statistics key that every recorder.track call in this class is filed under.
     */
    private String statKey;
    private ActionTracker recorder;
    private WorkcellOperator workcellOperator;
    /**
     * The tracker and statKey are set only on the first call, while the recorder is still null. A
     * later call with another type keeps the first key: setup(plan, ...) followed by setup(custom,
     * ...) still tracks under STAT_PLAN_OPEN. The operator and callback are replaced on every
     * call.
     */
    public void setup(eWorkcellType workcellType, final String listName, final ColorFiltButton btnOperate, WorkcellActionHelper workcellCallback) {
        this.workcellType = workcellType;
        listTitle = listName;
        operateButton = btnOperate;
        if (this.recorder == null) {
            this.recorder = ActionTracker.create(getActivity(), getActivity().getClass().getSimpleName());
            if (workcellType == eWorkcellType.plan) {
                this.statKey = SoundEffectIds.STAT_PLAN_OPEN;
            } else {
                this.statKey = SoundEffectIds.STAT_CUSTOM_OPEN;
            }
        }
        if (workcellType == eWorkcellType.plan) {
            // Plan lists get a PlanWorkcellOperator and all other types a SerialWorkcellOperator.
            // Both are given this fragment as listener, so created tasks come back through
            // onTasksCreated.
            workcellOperator = new PlanWorkcellOperator(getActivity(), this);
        } else {
            workcellOperator = new SerialWorkcellOperator(getActivity(), this);
        }
        this.workcellCallback = workcellCallback;
    }
    @Override
    public void setupViews() {
        updateHeader();
        initSearchBar();
        initListView();
        // reload the list whenever message 34 is posted
        messageHandle = AppContext.AppModules.messageCenter.subscribe(34, new NotifyListener() {
            @Override
            public void onNotifyMessage(int id, Object object) {
                if (dataList != null) {
                    dataList.reload();
                }
    } });
    }
    private void initSearchBar() {
        // The search bar exists only in port mode. Landscape filters through toggleSearch().
        if(!AppContext.isPortrait()){
            return;
        }
        findView(R.id.rl_search).setVisibility(View.VISIBLE);
        // Used by both handlers below, so the close button can clear the same field the editor
        // action reads.
        EditText search = findView(R.id.search_btn);
        // Every editor action id is handled the same way, and returning true consumes it. Input of
        // "  math " sets the keyword "math". Blank or whitespace-only input only shows a toast and
        // leaves the current filter as it is.
        search.setOnEditorActionListener((v, actionId, event) -> {
            if(TextUtils.getTrimmedLength(search.getText().toString())>0){
                search.clearFocus();
                setKeyword(search.getText().toString().trim());
                KeyboardUtils.hideKeyboard(search);
            }else{
                showToast(h.c(R.string.description_qsrzymc));
            }
            return true;
        });

        // The text is always cleared, but the keyword is reset only when a filter is active.
        // Tapping close with no filter therefore does not trigger a refresh.
        findView(R.id.search_close_iv).setOnClickListener(v -> {
            if(!TextUtils.isEmpty(search.getText().toString())){
                search.setText("");
            }
            if(keyword!=null){
                setKeyword(null);
                search.clearFocus();
            }
        });

    }
    private void initListView(){
        listView = findView(R.id.assign_listview);
        // Portrait lists get no divider. Landscape uses the dimension resource, converted by the
        // library call on the next line before it is applied.
        final int dividerSize = AppContext.isPortrait()?0:listView.getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height);
        listView.setDividerHeight(com.zhy.autolayout.c.b_2.d(dividerSize));
        ViewUtils.applyTypeface(getActivity(), listView);

        // This fragment is the requester, so every page request ends up in onRequesterData. The
        // cell factory creates the WorkcellCellView rows that bindCell fills in.
        dataList = new ListController<>(getActivity(), this, WorkcellCellView.createFactory(), listView, 20);
        // The Qp build shows only the empty-state icon and header. Other builds also show a
        // content line and one extra hint string.
        if (AppContext.isQpVersion()){
            dataList.setEmptyView(R.drawable.ls_default_homework_icon, R.string.nodata_message_header_no_homework_module_yet);
        }else {
            dataList.setEmptyView(R.drawable.ls_default_homework_icon, R.string.nodata_message_header_no_homework_module_yet, R.string.nodata_message_content_no_homework_module_yet, new int[] { R.string.nodata_message_content_create_stx });
        }


        // Items with a null type are ignored. Plan and custom both open through openPlan and
        // serial through openSerial. Every path returns false.
        dataList.setOnItemClickListener(new ItemClickListener<SWorkcell>() {
            @Override
            public boolean onClickItem(int index, SWorkcell item) {
                if (item.workcellType == null) {
                    return false;
                }
                switch (item.workcellType) {
                    case plan:
                    case custom:
                        openPlan(item);
                        break;
                    case serial:
                        openSerial(item);
                        break;
                }
                return false;
            }
        });

        dataList.init();
        // Each row, whenever it is updated, is routed to bindCell, which wires all of its buttons.
        dataList.setCellUpdateListener(new CellUpdateListener<SWorkcell, WorkcellCellView>() {
            @Override
            public void onUpdateCellView(int index, SWorkcell data, WorkcellCellView view) {
                bindCell(index, data, view);
            }
        });
    }

    /**
     * Mirrors keyword != null, so callers can read the filter state without knowing the keyword.
     */
    public boolean isSearching() {
        return searching;
    }

    /**
     * Written only in setKeyword, so it always matches whether keyword is null.
     */
    private boolean searching;
    /**
     * Stored by setup() and used as the label target in toggleSearch. It stays null until setup()
     * runs, which is why onVisibilityChanged checks it.
     */
    private ColorFiltButton operateButton;
    /**
     * Toggles the filter. While searching, the filter is cleared straight away. Otherwise the
     * filter is set only when the dialog is accepted, so cancelling leaves both the button text
     * and the list unchanged.
     */
    public void toggleSearch() {
        if (searching) {
            h.a(operateButton, R.string.button_s_suo);
            setKeyword(null);
        } else {
            new InputDialog(getActivity(), "", h.c(R.string.description_qsrzymc),new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String text) {
                    h.a(operateButton, R.string.button_q_xiao);
                    setKeyword(text);
                }
}).show();
        }
    }
    /**
     * Shared by the portrait search bar, its close button and toggleSearch, so all three update
     * keyword, searching and the list in the same way.
     */
    private void setKeyword(String title) {
        keyword = title;
        // Any non-null keyword counts as searching, even an empty one from the input dialog. Only
        // null ends the search. Pull-to-refresh stays off while a filter is active, and refresh()
        // restarts paging so the new keyword applies from the first page.
        searching = keyword != null;
        dataList.setPullEnabled(!searching);
        dataList.refresh();
    }

    /**
     * In portrait the method returns at once and the header views are never touched. In landscape
     * the default texts are set first, then changed by type: only custom changes the title and the
     * operate column, while plan and serial keep the template title.
     */
    public  void updateHeader(){
        if(AppContext.isPortrait()){
            return;
        }
        ImageView imgvType = findView(R.id.type_imgv);
        TextView tvTypeTitle = findView(R.id.type_title_tv);
        TextView tvOperate = findView(R.id.operate_tv);
        TextView tvAssignTitle = findView(R.id.assign_assigntitle);
        TextView tvCollect = findView(R.id.collect_tv);
        setTextRes(tvTypeTitle, R.string.description_zymb);
        setTextRes(tvAssignTitle, R.string.description_b_zhi);
        setTextRes(tvOperate, R.string.description_c_zuo_cao);
        ViewUtils.applyTypeface(getActivity(), tvTypeTitle,tvOperate,tvAssignTitle);
        // Switching on a null enum throws NullPointerException, so setup() must have supplied
        // workcellType before this runs.
        switch(workcellType){
            case plan:
                tvTypeTitle.setText(h.c(R.string.description_zymb));
                break;
            case custom:
                tvTypeTitle.setText(h.c(R.string.description_zdyzy));
                tvOperate.setText(h.c(R.string.description_s_zhi));
                break;
            case serial:
                tvTypeTitle.setText(h.c(R.string.description_zymb));
                break;
        }
        // Both branches set visibility, so the column follows the AppContext flag each time the
        // header is refreshed.
        if(AppContext.isCollectHidden()){
            tvCollect.setVisibility(View.GONE);
        }else{
            tvCollect.setVisibility(View.VISIBLE);
        }
        tvCollect.setText(h.c(R.string.description_f_xiang));
    }
    /**
     * Both sides of each choice set the same properties: the listener, the clickable flag, the
     * style and the colour. A row view last bound to another workcell is therefore fully
     * overwritten. The final bindWorkcell call fills in the row's own content.
     */
    public void bindCell(final int index, final SWorkcell workcell, final WorkcellCellView cell) {
        if(AppContext.isPortrait()){
            // In portrait the whole row opens the item, using the same type dispatch as the list's
            // item click listener.
            cell.cellRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (workcell.workcellType == null) {
                        return;
                    }
                    switch (workcell.workcellType) {
                        case plan:
                        case custom:
                            openPlan(workcell);
                            break;
                        case serial:
                            openSerial(workcell);
                            break;
                    }
                }
            });
        }
        // Rows with a template always show the badge. Without one, portrait uses GONE so the space
        // collapses, while landscape uses INVISIBLE, which keeps the space the badge would take.
        cell.templateBadge.setVisibility(workcell.hasTemplate ? View.VISIBLE : (AppContext.isPortrait()?View.GONE:View.INVISIBLE));

        // A null or empty remark is replaced by a placeholder string. The same text is used both
        // in the row and in the dialog opened below.
        String remark = TextUtils.isEmpty(workcell.remark) ? h.c(R.string.description_wu) : workcell.remark;
        cell.remarkView.setText(remark);
        // The text is always set on remarkView, but the tap target depends on orientation: in
        // portrait it is the separate remarkPortView.
        View remarkView = AppContext.isPortrait()?cell.remarkPortView:cell.remarkView;
        remarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MessageDialog dialog = new MessageDialog(getActivity());
                dialog.setTitle(h.c(R.string.title_bzxx));
                dialog.setMessage(remark);
                dialog.setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Forced visible on every bind, so an earlier visibility change on this row view does not
        // carry over.
        cell.statusRow.setVisibility(View.VISIBLE);
        if(AppContext.isPortrait()){
            cell.portOperateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCellMenu(workcell, cell.portOperateView);
                }
            });
        }else{
            cell.operateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCellMenu(workcell, cell.operateView);
                }
            });
        }

        // Here the result only sets the look of the assign button. onAssignClick checks
        // needsEditFirst again when tapped, so the state at tap time decides what happens.
        boolean needsEdit = workcellCallback.needsEditFirst(workcell);
        if(needsEdit){
            cell.assignButton.setStyle(h.c(R.string.button_b_zhi), R.drawable.ls_announce_icon_disable);
            cell.assignButton.setTextColor(h.a(R.color.text_button_disable_color));
        }else{
            cell.assignButton.setStyle(h.c(R.string.button_b_zhi), R.drawable.ls_announce_icon);
            cell.assignButton.setTextColor(h.a(R.color.ls_color_theme));
        }

        if(AppContext.isPortrait()){
            cell.portAssignView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAssignClick(workcell,v);
                }
            });
        }else{
            cell.assignButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAssignClick(workcell,v);
                }
            });
        }
        // Template rows block sharing in two ways. Landscape makes the button unclickable and
        // removes its listener. Portrait keeps it tappable but only shows a toast.
        if(workcell.hasTemplate){
            if(AppContext.isPortrait()){
                cell.portPrimaryButton.setText(h.c(R.string.button_f_xiang));
                h.a(cell.portPrimaryButton,R.drawable.background_hui_solid_short_port);
                cell.portPrimaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_task_model_exist),Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                cell.primaryButton.setClickable(false);
                cell.primaryButton.setOnClickListener(null);
                cell.primaryButton.setStyle(h.c(R.string.button_f_xiang), R.drawable.ls_share_right_icon_disable);
                cell.primaryButton.setTextColor(h.a(R.color.text_button_disable_color));
            }
        }else{
            if(AppContext.isPortrait()){
                cell.portPrimaryButton.setText(h.c(R.string.button_f_xiang));
                h.a(cell.portPrimaryButton,R.drawable.ls_qp_bg_btn_solid_round);
                cell.portPrimaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at tap time rather than taken from needsEdit above, so an
                        // item edited after binding can be shared without the row being rebound.
                        boolean needEdit = workcellCallback.needsEditFirst(workcell);
                        if (needEdit) {
                            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_edit_task_content_first), Toast.LENGTH_SHORT).show();
                        } else {
                            shareAsTemplate(workcell);
                        }
                    }
                });
            }else{
                cell.primaryButton.setClickable(true);
                cell.primaryButton.setStyle(h.c(R.string.button_f_xiang), R.drawable.ls_share_right_icon);
                cell.primaryButton.setTextColor(h.a(R.color.ls_color_theme));
                cell.primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean needEdit = workcellCallback.needsEditFirst(workcell);
                        if (needEdit) {
                            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_edit_task_content_first), Toast.LENGTH_SHORT).show();
                        } else {
                            shareAsTemplate(workcell);
                        }
                    }
                });
            }
        }
        cell.bindWorkcell(index, workcell, false);

    }
    /**
     * A serial workcell whose days differs from validDays first needs confirmation. With days 10
     * and validDays 7, the message is formatted with 3 and 7, and only the confirm button opens
     * the assign menu. Otherwise portrait Qp builds start AssignTaskMainActivity directly, passing
     * !hasTemplate, and all other builds open the assign menu at once.
     */
    private void onAssignClick(SWorkcell workcell, View view){
        boolean needEdit = workcellCallback.needsEditFirst(workcell);
        if (needEdit) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_edit_task_content_first), Toast.LENGTH_SHORT).show();
        } else {
            if (workcell.workcellType == eWorkcellType.serial && workcell.days != workcell.validDays) {
                final MessageDialog dialog = new MessageDialog(getActivity());
                dialog.setMessage(String.format(h.c(R.string.message_dig_partially_completed_serial_custom_2s), workcell.days - workcell.validDays,workcell.validDays));
                dialog.setCancelText(h.c(R.string.button_q_xiao));
                dialog.setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        workcellCallback.showAssignMenu(view, getActivity(), workcell);
                    }
                });
                dialog.show();
            } else {
                if(AppContext.isPortrait()&&AppContext.isQpVersion()){
                    AssignTaskMainActivity.startWithWorkcell(getActivity(),workcell.workcellId, !workcell.hasTemplate, null);
                }else{
                    workcellCallback.showAssignMenu(view, getActivity(), workcell);
                }
            }
        }
        // Runs on every tap, including taps blocked by needsEditFirst and taps whose confirmation
        // dialog is later cancelled.
        recorder.track(statKey, SoundEffectIds.STAT_ASSIGN);
    }
    /**
     * Template workcells get only the delete item. Serial workcells without a template get
     * edit-task and update-description items. Other workcells without a template get edit, rename
     * and remark items. Delete is always added last.
     */
    private void showCellMenu(final SWorkcell workcell,View view) {
        final SheetMenuBuilder popup = new SheetMenuBuilder();

        if (!workcell.hasTemplate) {
            if (eWorkcellType.serial ==  workcell.workcellType) {
                popup.addItem(R.string.button_edit_task, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Custom workcells are marked with isEditWeorkcell and opened in the
                        // hand-made card editor for the build, and the early return skips the
                        // server load.
                        if(workcell.CheckIsCustom()){
                            workcell.isEditWeorkcell = true;
                            if (AppContext.isQpVersion()) {
                                CreateCardByHandQPActivity.open(getActivity(), workcellCallback, workcell, null);
                            }else{
                                CreateCardByHandActivity.launch(getActivity(), workcellCallback, workcell, null);
                            }

                            return;
                        }
                        // Other workcells are first loaded from the service. A non-null workcell
                        // in the response opens the task editor with this fragment's workcellType,
                        // not the item's. A null workcell opens the practice card editor in add
                        // mode instead.
                        ServiceApi.workcellService.loadWorkcell(workcell.workcellId, new ServiceCallback<WorkcellResponse>() {
                            @Override
                            public void onFinish(WorkcellResponse data, Exception e) {
                                if (ResponseChecker.check(getActivity(), data, e, "",false,true)) {
                                    boolean isCustom = (data.workcell != null) ? true : false;
                                    if (isCustom) {
                                        if (AppContext.isQpVersion()) {
                                            EditTaskActivityPort.startEditTask(getActivity(), workcellCallback, workcellType, workcell.workcellId, workcell.title, false);
                                        }else{
                                            EditTaskActivity.startEditTask(getActivity(), workcellCallback, workcellType, workcell.workcellId, workcell.title, false);
                                        }

                                        // Only the task-editor path records an edit. The add path
                                        // does not.
                                        recorder.track(statKey, SoundEffectIds.STAT_EDIT);
                                    } else {
                                        CreateCardPracticeActivity.startCreateForAdd(getActivity(), workcellCallback, workcell.workcellId, workcell, null);
                                    }
                                }
                            }
                        });

                    }
                });
                popup.addItem(R.string.button_update_desc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fresh taskSettings and count are copied onto the row's workcell
                        // before the editor opens, so the editor sees current data.
                        // hasPracticeSettings is false when the response has no workcell or a
                        // count of 0. Every activity result, whatever its code, reloads the list.
                        ServiceApi.workcellService.loadWorkcell(workcell.workcellId, new ServiceCallback<WorkcellResponse>() {
                            @Override
                            public void onFinish(WorkcellResponse data, Exception e){
                                if (ResponseChecker.check(getActivity(), data, e, "",false,true)) {
                                    boolean hasPracticeSettings = data.workcell != null && data.workcell.taskSettingsCount > 0;
                                    if (data.workcell != null) {
                                        workcell.taskSettings = data.workcell.taskSettings;
                                        workcell.taskSettingsCount = data.workcell.taskSettingsCount;
                                    }
                                    CreateCardPracticeActivity.startEditInfo(getActivity(), workcellCallback, false, workcell, workcell.CheckIsCustom(), !hasPracticeSettings, new ActivityLauncher.ActivityResultCallback() {
                                        @Override
                                        public void onActivityForResult(int resultCode, Intent data) {
                                            dataList.reload();
                                        }
                                    });
                                }
                            }
                        });

                    }
                });

            } else {
                // Unlike the serial branch, non-custom items open the editor directly without
                // loading them from the server first.
                popup.addItem(h.c(R.string.button_b_ji_bian), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(workcell.CheckIsCustom()){
                            workcell.isEditWeorkcell = true;
                            if (AppContext.isQpVersion()) {
                                CreateCardByHandQPActivity.open(getActivity(), workcellCallback, workcell, null);
                            }else{
                                CreateCardByHandActivity.launch(getActivity(), workcellCallback, workcell, null);
                            }
                        }else{
                            if (AppContext.isQpVersion()) {
                                EditTaskActivityPort.startEditTask(getActivity(), workcellCallback, workcellType, workcell.workcellId, workcell.title, false);
                            }else{
                                EditTaskActivity.startEditTask(getActivity(), workcellCallback, workcellType, workcell.workcellId, workcell.title, false);
                            }

                            recorder.track(statKey, SoundEffectIds.STAT_EDIT);
                        }

                    }
                });
                popup.addItem(h.c(R.string.button_g_ming), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list reloads only when the rename succeeds. The tracking call below
                        // runs on every tap, before the result is known.
                        WorkcellActionHelper.create().editTitle(getActivity(), workcell, new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success) {
                                    dataList.reload();
                                }
                            }
                        });
                        recorder.track(statKey, SoundEffectIds.STAT_EDIT_TITLE);
                    }
                });
                // Goes through editRemark, which reloads the list only when the change succeeds.
                popup.addItem(h.c(R.string.button_xgbz), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editRemark(workcell);
                    }
                });
            }


        }

        popup.addItem(h.c(R.string.button_s_chu), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(workcell);

            }
        });

        popup.setStyle(LSSheetMenu.Style.itemStyle);
        // The menu width depends on the language setting: 200 for eLan.ch and 260 for every other
        // language.
        popup.setWidth(AppContext.settings.language == eLan.ch ? 200 : 260);
        popup.showAt(getActivity(), view);
        popup.show();
    }
    /**
     * start and count come from the ListController. Plan lists call listPlanWorkcells with the
     * type. Every other type calls listWorkcells with only the keyword, so custom and serial share
     * one listing. Each request ends in exactly one receiveArray call: the items on success, or
     * null with a ResponseError on failure. The failure message starts with listTitle.
     */
    @Override
    public void onRequesterData(final int start, int count, final ArrayReceiver<SWorkcell> received) {
        if (workcellType == eWorkcellType.plan) {
            ServiceApi.workcellService.listPlanWorkcells(workcellType, keyword, start, count, new ServiceCallback<WorkcellsResponse>() {
                @Override
                public void onFinish(WorkcellsResponse data, Exception e) {
                    if (ResponseChecker.check(getActivity(), data, e, h.c(R.string.message_tst_get) + listTitle)) {
                        received.receiveArray(data.workcells, null);
                    } else {
                        received.receiveArray(null, new ResponseError(data, e));
                }
    } });
        } else {
            ServiceApi.workcellService.listWorkcells(keyword, start, count, new ServiceCallback<WorkcellsResponse>() {
                @Override
                public void onFinish(WorkcellsResponse data, Exception e) {
                    if (ResponseChecker.check(getActivity(), data, e, h.c(R.string.message_tst_get) + listTitle)) {
                        received.receiveArray(data.workcells, null);
                    } else {
                        received.receiveArray(null, new ResponseError(data, e));
                }
    } });
        }
    }

    /**
     * Refreshes the operate button's state whenever the view is shown or hidden. Before setup()
     * there is no button to refresh.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (operateButton == null) {
            return;
        }
        operateButton.refreshState();
    }
    /**
     * The list is reloaded only on success, so a cancelled or failed edit leaves the current rows
     * in place.
     */
    private void editRemark(SWorkcell wcl) {
        WorkcellActionHelper.create().editRemark(getActivity(), wcl, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    dataList.reload();
                }
            }
        });
    }
    /**
     * With the simple-homework permission a custom task is added directly. Otherwise the type
     * picker is shown and the chosen type is passed on. The create statistic is recorded when this
     * runs, even if the picker is then dismissed.
     */
    public void createHomework() {
        if (AppContext.PermissionConfig.isSimpleHomework()) {
            workcellOperator.addTask(eTaskType.custom);
        } else {
            new HomeworkTypeSelector().showTypePicker(getActivity(), false, type -> createTask((type)));
        }
        recorder.track(statKey, SoundEffectIds.STAT_CREATE);
    }
    /**
     * Despite the parameter name, this receives whatever type was chosen in the picker.
     */
    private void  createTask(eTaskType custom) {
        workcellOperator.addTask(custom);
    }


    /**
     * Creates the workcell with an empty description, a placeholder title and this fragment's
     * type. The tasks are held until creation succeeds, because they need the new workcellId. The
     * progress shown here is hidden in onWorkcellCreated.
     */
    private void createWorkcell(List<STaskSetting> tasks) {
        showProgress();
        SWorkcellArgu argu = new SWorkcellArgu();
        argu.desc = "";
        argu.title = h.c(R.string.description_untitle_task);
        argu.workcellType = workcellType;
        ServiceApi.workcellService.createWorkcell(argu, (data, e) -> {
            onWorkcellCreated(argu, tasks, data, e);
    });
    }
    /**
     * The progress is hidden first, so it closes on failure too. If the check passes but the
     * response has no workcell, the chain stops and no editor opens.
     */
    private void onWorkcellCreated(SWorkcellArgu arg, List<STaskSetting> tasks, WorkcellResponse data, Exception e) {
        hideProgress();
        if (ResponseChecker.check(getActivity(), data, e, h.c(R.string.tst_c_jian), true)) {
            if (data.workcell != null) {
                openEditor(arg.title, data.workcell.workcellId, tasks);
    } } }
    /**
     * Shows a second progress while the tasks are saved one after another under the new id. The
     * editor opens only from the save callback, so it sees the saved tasks.
     */
    private void openEditor(String title, String workcellId, List<STaskSetting> tasks) {
        showProgress();
        EditTaskActivity.saveTasksSequentially(getActivity(), workcellId, tasks, null, response -> {
            openEditorAfterSave(workcellId, title, response);
        });

    }
    /**
     * The portrait build opens EditTaskActivityPort and landscape opens EditTaskActivity. Both
     * receive true as the last argument, where the menu's edit paths pass false.
     */
    private void openEditorAfterSave(String workcellId, String title, WorkcellResponse response) {
        hideProgress();
        if(AppContext.isPortrait()){
            EditTaskActivityPort.startEditTask(getActivity(), workcellCallback, workcellType, workcellId, title, true);
        }else{
            EditTaskActivity.startEditTask(getActivity(), workcellCallback, workcellType, workcellId, title, true);
        }

    }
    /**
     * The delete statistic is recorded when the dialog is shown, so it counts cancelled deletes
     * too. On confirm, a loading dialog stays up until the service answers and is dismissed before
     * the result is checked.
     */
    private void confirmDelete(final SWorkcell workcell) {
        final MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitle(h.c(R.string.title_t_shi));
        dialog.setMessage(String.format(h.c(R.string.message_dig_delete_homework_enq_s), workcell.title));
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.show();
                ServiceApi.workcellService.deleteWorkcell(workcell.workcellId, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse data, Exception e) {
                        loadingDialog.dismiss();
                        if (ResponseChecker.check(getActivity(), data, e, h.c(R.string.message_tst_delete), true)) {
                            // refresh() restarts paging from the first page. The deleted row is
                            // therefore gone even if it was on a page that had already loaded.
                            dataList.refresh();
                        }
                    }
    });
            }
        });
        dialog.show();
        recorder.track(statKey, SoundEffectIds.STAT_DELETE);
    }
    /**
     * Asks for confirmation with the workcell title, then shares it. On success this fragment does
     * not reload its own list. It only posts message 49 to the message center.
     */
    private void shareAsTemplate(final SWorkcell workcell) {
        MessageDialog.showConfirm(getActivity(), h.c(R.string.title_share_to_school_homework_enq), String.format(h.c(R.string.description_are_u_sure_share_it_as_school_homework_template), workcell.title), h.c(R.string.button_q_xiao), h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                ServiceApi.workcellService.shareWorkcell(workcell.workcellId, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse data, Exception e) {
                        if (ResponseChecker.check(getActivity(), data, e, h.c(R.string.message_zygx), true)) {
                            AppContext.AppModules.messageCenter.dispatch(49, null);
                        }
    }   });
            }
        });
    }
    /**
     * !hasTemplate is passed as the first flag, so template rows open with that flag off.
     */
    private void openPlan(SWorkcell workcell){
        HomeworkNavigator.openPlanTask(getActivity(), workcellCallback, !workcell.hasTemplate, workcell.workcellId, workcell.title, true);
    }
    private void openSerial(SWorkcell workcell) {
        // The flag is true only when workcellModel equals "normal". Calling equals on the literal
        // makes a null model give false rather than throw.
        HomeworkNavigator.loadWorkcellAndOpenWithFlag(getActivity(), Boolean.valueOf("normal".equals(workcell.workcellModel)), workcellCallback, workcell.workcellId, workcell.title);

    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        if (this.dataList != null) {
            dataList.release();
            dataList = null;
        }
        if (messageHandle != null) {
            messageHandle.cancel();
            messageHandle = null;
        }
        this.recorder = null;
    }

    @Override
    public void onTasksCreated(List<STaskSetting> tasks) {
        createWorkcell(tasks);
    }

    @Override
    public void onSettingChanged(STaskSetting setting) {

    }

    /**
     * The dialog gets the same operator built in setup(), whose listener is this fragment.
     */
    public void showCreateDialog() {
        new WorkcellOperateDialog(getActivity(), workcellCallback, workcellOperator).show();
    }
    /**
     * Exposes the operator chosen in setup(); it is null until setup() has run.
     */
    public WorkcellOperator getWorkcellOperator(){
        return workcellOperator;
    }
}
