/*
 * Lists the workcells of one type, plan or serial, in a paged pull-to-refresh list and wires each
 * row to open, edit, collect and assign actions. ListController asks onRequesterData for each
 * page, which calls the social service with the current searchKeyword, and binds every row through
 * onUpdateCellView into bindCellView. Orientation decides most of the layout: portrait shows an
 * in-list search bar and the portrait row views, while landscape fills the column headers and uses
 * the alternate row buttons. Collecting posts message 34, and renaming or editing a remark posts
 * message 49. The fragment also listens for both ids to update its own list.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.ui.adapter.cell.WorkcellCell;
import com.quanevan.tyty.inst.ui.group.homework.CreateCardByHandActivity;
import com.quanevan.tyty.inst.ui.homework.workcell.EditTaskActivity;
import com.quanevan.tyty.qpinst.ui.task.AssignTaskMainActivity;
import solid.ren.skinlibrary.b.h;

/**
 * Serves two roles for the list. As PagedRequester it supplies each page of data, and as
 * CellUpdateListener it binds each row's views.
 */
public class AssignWorkcellFragment extends BaseSubview implements PagedRequester<SWorkcell>, CellUpdateListener {
    /**
     * Created in initView and null before that. The notify listeners check for null, but
     * applySearchKeyword and resetSearchFilter use it directly, so they must only be called after
     * initView has run.
     */
    private ListController<SWorkcell, ListView, WorkcellCell> pager;
    /**
     * The constructor only ever sets serial or plan. It picks the service call in onRequesterData
     * and the header branch in applyTypeLayout.
     */
    private eWorkcellType workcellType;
    /**
     * Shared with the navigators and edit activities that rows open. It also holds the notice set
     * by applyWorkcellOptions and decides through needsEditFirst whether a row's assign action is
     * blocked.
     */
    private WorkcellActionHelper workcellManager;
    /**
     * Null means no filter is active; clearSearch tests for null to decide whether a reset is
     * needed. The value is passed as is into both service calls.
     */
    private String searchKeyword;

    public AssignWorkcellFragment(boolean isSerial, BaseActivity activity) {
        // VersionSelector chooses between the two layouts, and every view lookup that follows
        // assumes the chosen layout holds the ids it uses.
        super(activity, VersionSelector.chooseIntWhenL(R.layout.fragment_assign, R.layout.fragment_assign_port));
        this.workcellType = (isSerial ? eWorkcellType.serial : eWorkcellType.plan);
        this.workcellManager = WorkcellActionHelper.create();
    }

    @Override
    protected void initView() {
        // Works only in landscape, since it returns at once in portrait; setupSearchBar below does
        // the reverse and works only in portrait.
        applyTypeLayout(workcellType);

        setupSearchBar();

        PullToRefreshListView listView = findView(R.id.assign_listview);
        // In portrait the divider height is 0; otherwise it starts from list_cell_divider_height
        // before being passed through com.zhy.autolayout.c.b_2.d.
        listView.setDividerHeight(com.zhy.autolayout.c.b_2.d(AppContext.isPortrait() ? 0 : getBaseActivity().getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height)));
        // 20 is the page size that ListController passes to onRequesterData for each page it asks
        // for.
        pager = new ListController<>(getBaseActivity(), this, WorkcellCell.create(), listView, 20);

        pager.setEmptyView(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_no_teacher_share_homework_module_yet), "", new String[]{""});
        pager.reload();
        pager.setCellUpdateListener(this);
        // 49 is posted after a workcell is renamed or its remark is edited
        addNotifyListener(49, new NotifyListener() {
            @Override
            public void onNotifyMessage(int msgId, Object content) {
                if (pager != null) {
                    pager.reload();
                }
            }
        });
        // 34 is posted after a workcell is collected
        addNotifyListener(34, new NotifyListener() {
            @Override
            public void onNotifyMessage(int msgId, Object content) {
                if (pager != null) {
                    pager.refresh();
                }
            }
        });

    }

    private void setupSearchBar() {
        if (!AppContext.isPortrait())
            return;
        View rlSearch = findView(R.id.rl_search);
        rlSearch.setVisibility(View.VISIBLE);
        EditText etSearch = findView(R.id.search_btn);
        // Any editor action triggers a search, whatever its actionId or event.
        etSearch.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(etSearch, v, actionId, event));

        ImageView ivClearInput = findView(R.id.search_close_iv);
        ivClearInput.setOnClickListener(v -> clearSearch(etSearch, v));
    }

    /**
     * Always returns true, so the editor action is consumed. Input of only whitespace shows a
     * toast and changes nothing; for example, "  math " has a trimmed length of 4, so "math"
     * becomes the keyword and the keyboard is hidden.
     */
    private boolean onSearchEditorAction(EditText etSearch, TextView v, int actionId, KeyEvent event) {
        String key = etSearch.getText().toString();
        if (TextUtils.getTrimmedLength(key) > 0) {
            etSearch.clearFocus();
            applySearchKeyword(etSearch.getText().toString().trim());
            KeyboardUtils.hideKeyboard(etSearch);
        } else {
            showToast(h.c(R.string.description_qsrzymc));
        }
        return true;
    }

    /**
     * Empties the field only when it has text, and resets the filter only when a keyword is
     * active, so tapping clear with no search running does not reload the list.
     */
    private void clearSearch(EditText etSearch, View v) {
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            etSearch.setText("");
        }
        if (searchKeyword != null) {
            resetSearchFilter();
            etSearch.clearFocus();
        }
    }

    /**
     * Forwards the values unchanged to the helper; HomeworkAssignPage calls this on both tabs when
     * it was opened with a workcell id.
     */
    void applyWorkcellOptions(String whiteWorkcellId, String title, String content) {
        this.workcellManager.setWorkcellNotice(whiteWorkcellId, title, content);
    }

    private void applyTypeLayout(eWorkcellType type) {
        if (AppContext.isPortrait())
            return;

        ImageView typeIv = findView(R.id.type_imgv);
        TextView titleTV = findView(R.id.type_title_tv);
        TextView operateTV = findView(R.id.operate_tv);
        TextView assignTV = findView(R.id.assign_assigntitle);
        TextView collectTv = findView(R.id.collect_tv);

        setTextRes(titleTV, R.string.description_z_ye);
        setTextRes(assignTV, R.string.description_b_zhi);
        setTextRes(operateTV, R.string.description_c_zuo_cao);
        // Each column header appears only when its matching AppConfig permission allows it.
        operateTV.setVisibility(AppConfig.canEditWorkcell() ? View.VISIBLE : View.GONE);
        setTextRes(collectTv, R.string.button_s_cang);
        collectTv.setVisibility(AppConfig.canCollectWorkcell() ? View.VISIBLE : View.GONE);

        ViewUtils.applyTypeface(getBaseActivity(), titleTV, operateTV, assignTV);

        // Plan and serial share a title, and only serial shows the type icon. The custom branch
        // also renames the operate header.
        switch (type) {
            case plan:
                typeIv.setVisibility(View.INVISIBLE);
                titleTV.setText(h.c(R.string.description_zymb));
                break;
            case serial:
                typeIv.setVisibility(View.VISIBLE);
                titleTV.setText(h.c(R.string.description_zymb));
                break;
            case custom:
                typeIv.setVisibility(View.INVISIBLE);
                titleTV.setText(h.c(R.string.description_zdyzy));
                operateTV.setText(h.c(R.string.description_s_zhi));
                break;
        }
    }

    @Override
    public void onRequesterData(int pageNo, int pageSize, final ArrayReceiver<SWorkcell> receiver) {
        if (workcellType == eWorkcellType.serial) {
            ServiceApi.socialService.getSerialWorkcells(workcellType, pageNo, pageSize, searchKeyword, new ServiceCallback<WorkcellsResponse>() {
                @Override
                public void onFinish(WorkcellsResponse r, Exception e) {
                    if (ResponseChecker.check(getBaseActivity(),  r, e, h.c(R.string.descrip_q_qiu))) {
                        receiver.receiveArray(r.workcells, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(e));
                    }
                }
            });
        } else {
            ServiceApi.socialService.getWorkcells(workcellType, pageNo, pageSize, searchKeyword, new ServiceCallback<WorkcellsResponse>() {
                @Override
                public void onFinish(WorkcellsResponse r, Exception e) {
                    if (ResponseChecker.check(getBaseActivity(),  r, e, h.c(R.string.descrip_q_qiu))) {
                        receiver.receiveArray(r.workcells, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(e));
                    }
                }
            });
        }
    }

    /**
     * A null keyword turns the filter off and reloads the unfiltered list.
     */
    void resetSearchFilter() {
        applySearchKeyword(null);
    }

    /**
     * Pull-to-refresh stays on only while no keyword is set: "math" turns it off, while null or an
     * empty string turns it back on. The reload then fetches from the first page with the new
     * keyword.
     */
    void applySearchKeyword(String key){
        this.searchKeyword = key;
        pager.setPullEnabled(TextUtils.isEmpty(searchKeyword));
        pager.reload();
    }

    @Override
    public void onUpdateCellView(int index, Object inData, Object holder) {
        bindCellView(index, (SWorkcell) inData, (WorkcellCell) holder);
    }

    /**
     * Rows can be rebound to different workcells, so each listener is set again on every call, and
     * each visibility is set in both branches, so no state carries over from an earlier item.
     */
    public void bindCellView(int index, final SWorkcell workcell, WorkcellCell holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWorkcell(workcell);
            }
        });
        // The badge is shown only to users with the admin or owner role.
        holder.badgeView.setVisibility(AppContext.UserRole.isAdmin() || AppContext.UserRole.isOwner() ? View.VISIBLE : View.GONE);
        // An empty or null remark falls back to a placeholder string. The same value fills the
        // text and the dialog, so both always match.
        final String remark = TextUtils.isEmpty(workcell.remark) ? h.c(R.string.description_wu) : workcell.remark;
        (AppContext.isPortrait() ? holder.remarkTextAlt : holder.remarkText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MessageDialog dialog = new MessageDialog(getBaseActivity());
                dialog.setTitleText(h.c(R.string.title_bzxx));
                dialog.setMessage(remark);
                dialog.setPositiveButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
        holder.remarkText.setText(remark);
        // Only the current orientation's edit button is shown or hidden; the other one is not
        // touched.
        if (AppConfig.canEditWorkcell()) {
            if (AppContext.isPortrait()) {
                holder.primaryEditButton.setVisibility(View.VISIBLE);
                holder.primaryEditButton.setOnClickListener(v -> onMenuIconClick(workcell, v));
            } else {
                holder.secondaryEditButton.setVisibility(View.VISIBLE);
                holder.secondaryEditButton.setOnClickListener(v -> onMenuIconTap(workcell, v));
            }
        } else {
            if (AppContext.isPortrait())
                holder.primaryEditButton.setVisibility(View.GONE);
            else
                holder.secondaryEditButton.setVisibility(View.GONE);
        }

        if (AppContext.isPortrait()) {
            ((TextView) holder.collectTextView).setText(h.c(R.string.button_s_cang));
            holder.collectTextView.setOnClickListener(v -> onCollectClick(workcell, v));
        } else {
            holder.collectButton.setStyle(
                    h.c(R.string.button_s_cang),
                    R.drawable.ls_collection_icon
            );
            holder.collectButton.setOnClickListener(v -> onCollectTap(workcell, v));
        }

        // A workcell that needs editing first gets a disabled look but keeps its click listener
        // below. onWorkcellClick checks the same condition again and shows a toast instead of
        // assigning.
        if (workcellManager.needsEditFirst(workcell)) {
            if (AppContext.isPortrait()) {
                h.a((View) holder.operateTextView, R.drawable.background_hui_solid_short_port);
                holder.operateTextView.setTextColor(h.a(R.color.ls_color_white));
            } else {
                holder.operateButton.setStyle(
                        h.c(R.string.button_b_zhi),
                        R.drawable.ls_announce_icon_disable
                );
                holder.operateButton.setTextColor(h.a(R.color.text_button_disable_color));
            }
        } else {
            if (AppContext.isPortrait()) {
                h.a((View) holder.operateTextView, VersionSelector.chooseIntWhenLAlt(R.drawable.background_theme_stroke_short, R.drawable.ls_qp_bg_btn_solid_round));
                holder.operateTextView.setTextColor(h.a(VersionSelector.chooseIntWhenLAlt(R.color.ls_color_theme, R.color.ls_color_white)));
            } else {
                holder.operateButton.setStyle(
                        h.c(R.string.button_b_zhi),
                        R.drawable.ls_announce_icon
                );
                holder.operateButton.setTextColor(h.a(R.color.ls_color_theme));
            }
        }
        if (AppContext.isPortrait())
            holder.operateTextView.setOnClickListener(v -> onOperateClick(workcell, v));
        else
            holder.operateButton.setOnClickListener(v -> onOperateTap(workcell, v));
    }

    /**
     * Each Click and Tap pair below forwards to the same method; Click is wired in portrait and
     * Tap in landscape.
     */
    private void onMenuIconClick(SWorkcell workcell, View v) {
        showEditMenu(v, workcell);
    }

    private void onMenuIconTap(SWorkcell workcell, View v) {
        showEditMenu(v, workcell);
    }

    private void onCollectClick(SWorkcell workcell, View v) {
        collectWorkcell(workcell.title, workcell.workcellId);
    }

    private void onCollectTap(SWorkcell workcell, View v) {
        collectWorkcell(workcell.title, workcell.workcellId);
    }

    private void onOperateClick(SWorkcell workcell, View v) {
        onWorkcellClick(workcell, v);
    }

    private void onOperateTap(SWorkcell workcell, View v) {
        onWorkcellClick(workcell, v);
    }

    /**
     * The checks run in order. A workcell that needs editing first only gets a toast. A serial
     * workcell whose days differ from validDays asks for confirmation first; for example, days 10
     * and validDays 7 put 3 and 7 into the message, and confirming opens the assign menu.
     * Otherwise portrait in the Qp version opens AssignTaskMainActivity directly, and every other
     * case shows the assign menu.
     */
    private void onWorkcellClick(SWorkcell workcell, View v) {
        if (workcellManager.needsEditFirst(workcell)) {
            ToastUtils.makeText(getBaseActivity(), h.c(R.string.message_tst_edit_task_content_first), Toast.LENGTH_SHORT).show();
        } else {
            if (workcell.workcellType == eWorkcellType.serial && workcell.days != workcell.validDays) {
                MessageDialog dlg = new MessageDialog(getBaseActivity());
                dlg.setMessage(String.format(h.c(R.string.message_dig_partially_completed_serial_custom_2s), workcell.days - workcell.validDays, workcell.validDays));
                dlg.setNegativeButton(h.c(R.string.button_q_xiao));
                dlg.setPositiveButton(h.c(R.string.button_q_ding), view -> {
                    workcellManager.showAssignMenu(v, getBaseActivity(), workcell);
                });
                dlg.show();
            } else {
                if (AppContext.isPortrait() && AppContext.isQpVersion()) {
                    AssignTaskMainActivity.startWithWorkcell(getBaseActivity(), workcell.workcellId, false, null);
                } else {
                    workcellManager.showAssignMenu(v, getBaseActivity(), workcell);
                }
            }
        }
    }

    /**
     * A null type opens nothing, and so does any type other than plan and serial. For serial, the
     * flag is true only when workcellModel equals "normal" exactly; the match is case-sensitive,
     * and null gives false.
     */
    private void openWorkcell(SWorkcell workcell) {
        if (workcell.workcellType != null) {
            switch (workcell.workcellType) {
                case plan:
                    HomeworkNavigator.openPlanTask(getBaseActivity(), workcellManager, false, workcell.workcellId, workcell.title, false);
                    break;
                case serial:
                    HomeworkNavigator.loadWorkcellAndOpenWithFlag(getBaseActivity(), "normal".equals(workcell.workcellModel), workcellManager, workcell.workcellId, workcell.title);
                    break;
            }
        }
    }

    private void collectWorkcell(String title, final String workcellId) {
        // Calls the service only after the user confirms, with the title formatted into the
        // prompt.
        MessageDialog.showConfirm(getBaseActivity(), h.c(R.string.title_collect_homework_model), String.format(h.c(R.string.message_confirm_favo_to_homework_find_to_setting_work_enq_s), title),
                h.c(R.string.button_q_xiao), h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        ServiceApi.socialService.collectWorkcell(workcellId, new ServiceCallback<ServiceResponse>() {
                            @Override
                            public void onFinish(ServiceResponse r, Exception e) {
                                // Hides the loading view before checking the result, so it is
                                // hidden on failure as well. Message 34 is posted only on success.
                                hideLoading();
                                if (ResponseChecker.check(getBaseActivity(), r, e, h.c(R.string.message_tst_collect), true)) {
                                    AppContext.AppModules.notifyCenter.sendMessage(34, null);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Builds a four-item sheet menu anchored to the tapped view: edit, rename, change remark and
     * delete.
     */
    private void showEditMenu(View v, SWorkcell workcell) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        builder.setAnchor(getBaseActivity(), v);
        builder.setWidth(180);

        builder.addItem(R.string.button_b_ji_bian, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom serial workcell is flagged on the shared model object and opened in
                // CreateCardByHandActivity. Every other workcell goes to EditTaskActivity.
                if(isCustomWorkcell(workcell)){
                    workcell.isEditWeorkcell = true;
                    CreateCardByHandActivity.launch(getBaseActivity(), workcellManager, workcell, null);
                }else{
                    EditTaskActivity.startEditTask(getBaseActivity(), workcellManager, workcell.workcellType, workcell.workcellId, workcell.title, false);
                }
            }
        });
        builder.addItem(h.c(R.string.button_g_ming), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workcellManager.editTitle(getBaseActivity(), workcell, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        // On success the list is refreshed and message 49 is posted; a failed
                        // rename changes nothing.
                        if (success) {
                            pager.refresh();
                            AppContext.AppModules.notifyCenter.sendMessage(49, null);
                        }
                    }
                });
            }
        });

        builder.addItem(R.string.button_xgbz, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workcellManager.editRemark(getBaseActivity(), workcell, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success) {
                            pager.refresh();
                            AppContext.AppModules.notifyCenter.sendMessage(49, null);
                        }
                    }
                });
            }
        });

        builder.addItem(h.c(R.string.button_s_chu), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workcellManager.deleteWorkcell(getBaseActivity(), workcell, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        // A successful delete only refreshes this list and posts no message.
                        if (success) {
                            pager.refresh();
                        }
                    }
                });
            }
        });
        builder.show();
    }

    /**
     * A null workcellModel counts as not custom. The comparison is
     * case-insensitive.
     */
    public boolean isCustomWorkcell(SWorkcell model) {
        // Both conditions must hold, so a plan workcell whose model is "custom" still returns
        // false.
        return model.workcellType == eWorkcellType.serial &&
                "custom".equalsIgnoreCase(model.workcellModel);
    }
}
