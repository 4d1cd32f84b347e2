/*
 * Shows a paged, filterable list of follow-up records for intended students, and the actions a
 * user can take on each record. The constructor fixes the tab key (ALL or MINE) and the status
 * choices, and initViews wires up the three pull-down filter buttons, the pull list and an
 * activity notify listener. Both paging callbacks go through loadPage, which sends the shared
 * queryArgs. The filter menus, the student search and the quick search in TraceTabsPage change
 * queryArgs and then refresh or reload, so the next page request uses the new values. The cell
 * menu and the popups call the trace service and reload the list when a call succeeds.
 */
package com.quanevan.tyty.inst.ui.intention.trace;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SIntendTraceList;
import com.quanevan.service.social.model.TraceManageList;
import com.quanevan.service.social.model.TraceManageResponse;
import com.quanevan.service.user.model.AddTraceArgu;
import com.quanevan.service.user.model.EnumItemBean;
import com.quanevan.service.user.model.QuickChosen;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.TraceManageArgu;
import com.quanevan.service.user.model.eTraceManagerArg;
import com.quanevan.service.user.model.eTraceStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TraceEditDialog;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;
import com.quanevan.tyty.inst.ui.manage.ManageListBaseView;
import com.quanevan.tyty.inst.ui.user.info.profile.SetRemarkDialog;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

public class TraceListView extends ManageListBaseView {

    /**
     * When true, the tracer column is hidden, the subject filter is shown and isShowingAllTraces
     * returns false. The value is also copied onto every trace as it is bound.
     */
    private final boolean isSale;

    private ColorFiltButton clearButton;
    /**
     * The one query object sent with every page request. The tab key is set in the constructor,
     * and the other fields are changed by the filter menus, the student search and TraceTabsPage's
     * quick search. Clearing a filter sets its field to an empty string.
     */
    public TraceManageArgu queryArgs = new TraceManageArgu();

    /**
     * Decides which branch toggleStudentSearch takes: ask for a name, or drop the current search.
     */
    private boolean studentSearching = false;

    private CustomPullDownButton stageButton;
    private CustomPullDownButton statusButton;
    private CustomPullDownButton subjectButton;

    private AddTracePopup addTracePopup;

    /**
     * Used both for the pull-list setup and to turn a row offset into a page number in loadPage,
     * so the two always agree.
     */
    private final int pageSize = 20;

    private TraceListAdapter listAdapter;

    /**
     * These point at lists held in AppContext and may be null, which is why the menus and index
     * lookups check for null.
     */
    public List<EnumItemBean> stageItems = AppContext.AppModules.traceStages;
    /**
     * Filled in the constructor in a fixed order. Menu positions and indexOfStatus both depend on
     * that order.
     */
    public List<eTraceStatus> statusItems = new ArrayList<eTraceStatus>();
    public List<SSubject> subjectItems = AppContext.AppModules.intentSubjects;

    /**
     * The position in quickChosenList of the active quick search. It starts at 0 and is set by
     * TraceTabsPage after the user picks an entry.
     */
    public int quickSearchIndex;
    /**
     * Replaced by every successful page load. It is null until the first load succeeds, and
     * TraceTabsPage skips its quick-search dialog while it is null.
     */
    public List<QuickChosen> quickChosenList;

    public TraceListView(BaseActivity context, boolean isStudentTrace, boolean isSale) {
        super(context, R.layout.subview_trace_list_admin);
        this.isSale = isSale;
        // A student-trace list queries the ALL tab key; any other list queries MINE.
        this.queryArgs.tabKey = (isStudentTrace) ? eTraceManagerArg.ALL.mName : eTraceManagerArg.MINE.mName;
        this.statusItems.add(eTraceStatus.HANGING);
        this.statusItems.add(eTraceStatus.COMPLETED);
        this.statusItems.add(eTraceStatus.OVERDUE);
        this.statusItems.add(eTraceStatus.CANCEL);
    }

    @Override
    protected void initViews() {

        // 处理过滤条件文字
        stageButton = (CustomPullDownButton) findViewById(R.id.cpbIntentionStage);
        stageButton.setButtonText(h.c(R.string.list_header_title_gjjd));
        statusButton = (CustomPullDownButton) findViewById(R.id.cpbStatusSelect);
        statusButton.setButtonText(h.c(R.string.description_z_tai));
        subjectButton = (CustomPullDownButton) findViewById(R.id.cpbIntentionSubject);
        subjectButton.setButtonText(h.c(R.string.button_yxxk));

        TextView tv_tracer = (TextView) findViewById(R.id.tv_tracer);
        // The tracer column is shown only for a non-sale list on the ALL tab.
        tv_tracer.setVisibility((isSale || eTraceManagerArg.MINE.mName.equals(queryArgs.tabKey)) ? View.GONE : View.VISIBLE);
        subjectButton.setVisibility(isSale ? View.VISIBLE : View.GONE);
        TextView tv_header_name_one = (TextView) findViewById(R.id.tv_header_name_one);
        tv_header_name_one.setText(h.c(R.string.description_x_suo));
        //设置列表样式，下拉刷新，和分页
        setupPullList(R.id.trace_list_view, pageSize);

        pullListHelper.clearState();
        pullListHelper.setEmptyView(ResourceUtils.getImage(101), h.c(R.string.description_zwgjxx), "", new String[0]);

        //点击列表效果
        pullListHelper.setOnItemClickListener((index, obj) -> {
            TraceManageList.TraceDetail data = (TraceManageList.TraceDetail) obj;
            showFollowEditPopup(data);
            return false;
        });

        // The adapter is used only by refreshList.
        listAdapter = new TraceListAdapter(getActivity(), this);

        bindClickListeners();

        // Notification 96 carries an SIntendTrace. It is converted to a TraceDetail and opens the
        // add-trace popup for it.
        getActivity().addNotifyListener(96, (index, o) -> {
            SIntendTraceList.SIntendTrace trace = (SIntendTraceList.SIntendTrace) o;
            showAddTracePopup(trace.toTraceDetail());
        });
    }


    private void bindClickListeners() {
        stageButton.setOnClickListener(v -> {
            showStageMenu(v);
        });

        statusButton.setOnClickListener(v -> {
            showStatusMenu(v);
        });

        subjectButton.setOnClickListener(v -> {
            showSubjectMenu(v);
        });
    }


    /**
     * True only for a non-sale list whose tab key is ALL.
     */
    public boolean isShowingAllTraces() {
        return !isSale && eTraceManagerArg.ALL.mName.equals(this.queryArgs.tabKey);
    }

    public void refreshList() {
        listAdapter.refresh();
    }

    @Override
    public void reload() {
        // After the base reload, the pull list state is cleared as well.
        super.reload();
        pullListHelper.clearState();
    }

    @Override
    protected void onLoadData(int offset, int count, ArrayReceiver arrayReceiver) {
        // The count argument is ignored; the page is worked out from the offset alone.
        loadPage(offset, arrayReceiver);
    }

    @Override
    protected void onLoadDataByKey(String nextPageToken, int offset, int count, ArrayReceiver arrayReceiver) {
        // The page token and count are ignored, so key-based paging behaves the same as offset
        // paging.
        loadPage(offset, arrayReceiver);
    }

    //搜索
    public void toggleStudentSearch() {

        // If no search is active, the user is asked for a name; the prompt text depends on simple
        // mode. Otherwise the search is dropped and the list reloads.
        if (!studentSearching) {

            String titleStr = h.c(AppContext.isSimpleMode() ? R.string.description_qsrncjxss : R.string.description_qsrxynnjxss);
            InputDialog inputDialog = new InputDialog(getActivity(), "", titleStr, studentName -> {
                applyStudentSearch(studentName);
            });
            inputDialog.show();

        } else {
            studentSearching = false;
            queryArgs.studentName = "";
            reload();
        }
    }

    private void applyStudentSearch(String studentName) {
        // Empty input is ignored, so no search starts and the list is not reloaded.
        if (TextUtils.isEmpty(studentName)) return;

        studentSearching = true;
        queryArgs.studentName = studentName;
        reload();
    }

    public void setClearButton(ColorFiltButton clearButton) {
        this.clearButton = clearButton;
    }

    /**
     * Unlike toggleStudentSearch, this also hides the clear button. clearButton stays null until
     * setClearButton is called.
     */
    public void clearStudentSearch() {
        if (clearButton != null) {
            clearButton.setVisibility(View.GONE);
        }

        studentSearching = false;
        queryArgs.studentName = "";
        reload();
    }
    @Override
    public Class<?> getCellClass() {
        return TraceCellHolder.class;
    }

    @Override
    public View onCreateCellView(ViewGroup parent) {
        return (new TraceCellHolder()).createView(getContext(), parent);
    }

    @Override
    public void onBindCell(int index, View view, Object item) {
        bindCell(index, view, (TraceManageList.TraceDetail) item);
    }

    public void bindCell(int index, View view, TraceManageList.TraceDetail trace) {
        // A view whose tag is not a TraceCellHolder is left as it is.
        if (!(view.getTag() instanceof TraceCellHolder)) {
            return;
        }

        TraceCellHolder holder = (TraceCellHolder) view.getTag();
        // isSale and isMine are written onto the model on every bind, so the holder renders the
        // row using the current list's settings.
        trace.isSale = isSale;
        trace.isMine = eTraceManagerArg.MINE.mName.equals(this.queryArgs.tabKey);
        holder.bind(trace);
        // The menu listener is set again on each bind, so a recycled view always opens the menu
        // for the trace now bound to it.
        holder.menuButton.setOnClickListener(v -> {
            showCellMenu(trace, holder);
        });
    }

    /**
     * Dims the whole activity window: 0.5 while a side popup is open, back to 1 when it closes.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    //更多菜单
    private void showCellMenu(TraceManageList.TraceDetail trace, TraceCellHolder holder) {
        // "View details" is always present. The other actions appear only for a HANGING or OVERDUE
        // trace, so a completed or cancelled trace offers only details.
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();

        builder.addItem(h.c(R.string.button_ckxq), v -> {
            showFollowEditPopup(trace);
        });

        if (isCancellable(trace)) {
            // Complete and edit are offered only when isRegular is 0. Delete and cancel are
            // offered for any trace that passes isCancellable.
            if (trace.isRegular == 0) {
                builder.addItem(h.c(R.string.pull_down_title_wcgj), v -> {
                    showAddTracePopup(trace);
                });

                builder.addItem(h.c(R.string.pull_down_title_xggj), v -> {
                    showEditPlanDialog(trace);
                });
            }

            // 删除跟进
            builder.addItem(h.c(R.string.pull_down_title_scgj), v -> {
                confirmDeleteFollow(trace);
            });

            // 取消跟进
            builder.addItem(h.c(R.string.pull_down_title_qxgj), v -> {
                showCancelFollowInput(trace);
            });
        }

        builder.setTitleVisible(false);
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(220);
        builder.attach(getActivity(), holder.menuButton);
        builder.show();
    }

    //查看详情
    private void showFollowEditPopup(TraceManageList.TraceDetail trace) {
        // The popup is anchored on the right and the window is dimmed. The close listener restores
        // the alpha and reloads only when the popup reports that a refresh is needed.
        FollowEditPopup popup = new FollowEditPopup(getActivity(), trace);
        popup.showAtLocation(getContentView(), Gravity.RIGHT, 0, 0);
        setWindowAlpha(0.5f);
        popup.setOnCloseListener(refresh -> {
            onFollowEditDismissed(refresh);
        });
    }

    private void onFollowEditDismissed(boolean refresh) {
        if (refresh) {
            this.reload();
        }

        setWindowAlpha(1f);
    }

    private void submitAddTrace(TraceManageList.TraceDetail trace, AddTraceArgu args) {
        String studentId = trace.intendedStudentId;
        sendAddTrace(args, studentId);
    }

    public void showAddTracePopup(TraceManageList.TraceDetail trace) {
        // The popup is kept in a field so onAddTraceResult can dismiss it. Each call replaces the
        // field, so a result always dismisses the most recent popup.
        addTracePopup = new AddTracePopup(getActivity(), this.getContentView(), args -> {
            submitAddTrace(trace, args);
        });
        addTracePopup.showAtLocation(this.getContentView(), Gravity.RIGHT, 0, 0);
        setWindowAlpha(0.5f);
        addTracePopup.setOnDismissListener(() -> setWindowAlpha(1f));

        // The trace detail is handed to the popup after it is shown.
        addTracePopup.setTraceDetail(trace);
    }

    private void sendAddTrace(AddTraceArgu args, String studentId) {
        // The student id always comes from the trace, overwriting whatever the popup put into
        // args.
        args.intendedStudentId = studentId;

        ServiceApi.traceService.addTrace(args, (resp, ex) -> {
            onAddTraceResult(resp, ex);
        });
    }

    private void onAddTraceResult(ServiceResponse response, Exception e) {
        // On success the list reloads and the popup closes. On failure the popup stays open with
        // the user's input.
        if (ResponseChecker.checkWithToast(getActivity(), response, e, h.c(R.string.button_g_jin), false)) {
            reloadList();
            if(addTracePopup != null) {
                addTracePopup.dismiss();
            }
        }
    }

    private void showEditPlanDialog(TraceManageList.TraceDetail trace) {
        TraceEditDialog dialog = new TraceEditDialog(getActivity(), trace.planTime, trace.content, (planTime, content) -> {
            updateFollowPlan(trace, planTime, content);
        });
        dialog.show();
    }

    private void updateFollowPlan(TraceManageList.TraceDetail trace, String planTime, String content) {
        // Sends the trace id together with the edited plan time and content from the dialog.
        ServiceApi.traceService.updateTrace(trace.id, planTime, content, (resp, ex) -> {
            onUpdateFollowResult(resp, ex);
        });
    }

    private void onUpdateFollowResult(ServiceResponse response, Exception e) {
        if (ResponseChecker.checkWithToasts(getActivity(), response, e, h.c(R.string.button_follow_info), false, false)) {
            reloadList();
        }
    }

    /**
     * The request is sent from the positive button, and the dialog is closed only after the delete
     * succeeds.
     */
    private void confirmDeleteFollow(TraceManageList.TraceDetail trace) {
        MessageDialog msgDlg = new MessageDialog(getActivity());
        msgDlg.setTitle(h.c(R.string.title_t_shi));
        msgDlg.setSubtitle(h.c(R.string.description_delete_follow_tip_title));
        msgDlg.setSubtitleGravity(Gravity.CENTER).setContent(h.c(R.string.description_delete_follow_tip_content));
        msgDlg.setContentGravity(Gravity.CENTER);
        msgDlg.setNegativeButton(h.c(R.string.button_q_xiao));
        msgDlg.setPositiveButton(h.c(R.string.button_q_ding), v -> {
            deleteFollow(trace, msgDlg, v);
        }).show();
    }

    private void deleteFollow(TraceManageList.TraceDetail trace, MessageDialog msgDlg, View v) {
        ServiceApi.traceService.deleteTrace(trace.id, (resp, ex) -> {
            onDeleteFollowResult(msgDlg, resp, ex);
        });
    }

    private void onDeleteFollowResult(MessageDialog msgDlg, ServiceResponse response, Exception e) {
        // Passes straight through to handleDeleteFollowResult with the arguments in a different
        // order.
        handleDeleteFollowResult(response, e, msgDlg);
    }

    private void handleDeleteFollowResult(ServiceResponse response, Exception e, MessageDialog msgDlg) {
        if (ResponseChecker.checkWithToasts(getActivity(), response, e, h.c(R.string.button_s_chu), false, false)) {
            reloadList();
            msgDlg.dismiss();
        }
    }

    private void showCancelFollowInput(final TraceManageList.TraceDetail trace) {
        // The empty-input tip is configured before the dialog is shown. The title and the
        // character-count change are applied after show.
        SetRemarkDialog dialog = new SetRemarkDialog(getActivity());
        dialog.setHint(h.c(R.string.description_input_placeholder_qtxqxyy));
        dialog.setEmptyTip(true, h.c(R.string.message_cancel_reason_empty));
        dialog.setListener((v, message) -> {
            cancelFollow(trace, dialog, v, message);

        });
        dialog.show();
        dialog.setDialogTitle(h.c(R.string.pull_down_title_qxgj));
        dialog.hideCount();
    }

    private void cancelFollow(TraceManageList.TraceDetail trace, SetRemarkDialog dialog, View v, String message) {
        // The text entered in the dialog is sent as the cancel reason. The dialog closes only on
        // success, in handleCancelFollowResult.
        ServiceApi.traceService.cancelTrace(trace.id, message, (res, ex) -> {
            onCancelFollowResult(dialog, res, ex);
        });
    }

    private void onCancelFollowResult(SetRemarkDialog dialog, ServiceResponse response, Exception e) {
        handleCancelFollowResult(response, e, dialog);
    }

    private void handleCancelFollowResult(ServiceResponse response, Exception e, SetRemarkDialog dialog) {
        if (ResponseChecker.checkWithToasts(getActivity(), response, e, h.c(R.string.button_s_chu), false, false)) {
            reloadList();
            dialog.dismiss();
        }
    }

    public void reloadList() {
        // This only refreshes the pull list. Unlike reload, it does not clear the pull-list state.
        if (pullListHelper != null) {
            pullListHelper.refresh();
        }
    }

    private boolean isCancellable(TraceManageList.TraceDetail trace) {
        // Compares each status's mState with the trace's status string. Only HANGING and OVERDUE
        // match.
        return (eTraceStatus.HANGING.mState.equals(trace.traceStatus) || eTraceStatus.OVERDUE.mState.equals(trace.traceStatus));
    }

    @Override
    public void setCellVisible(View view, boolean isVisible) {
        if (view.getTag() instanceof AdapterItemView) {
            AdapterItemView viewTag = (AdapterItemView) view.getTag();
            viewTag.setVisible(isVisible);
        }
    }

    @Override
    public boolean onClickItem(int index, Object item) {
        // Delegates to onDetailClick, which returns false here.
        return onDetailClick(index, (TraceManageList.TraceDetail) item);
    }

    public boolean onDetailClick(int index, TraceManageList.TraceDetail detail) {
        return false;
    }

    public void loadPage(int offset, ArrayReceiver<TraceManageList.TraceDetail> arrayReceiver) {
        // Converts the row offset to a 1-based page number: offset 0 gives page 1, 20 gives 2, and
        // 45 gives 45/20+1 = 3.
        int pageOffset = (offset / pageSize) + 1;
        this.pullListHelper.setLoading(true);
        ServiceApi.traceService.getTraceList(pageOffset, pageSize, queryArgs, (resp, ex) -> {
            onPageLoaded(arrayReceiver, resp, ex);
        });
    }

    /**
     * Returns the index of the first entry whose type text equals queryArgs.quickSearch. It
     * returns 0 when the list is null or nothing matches, so 0 means both "first entry" and "not
     * found".
     */
    public int findQuickSearchIndex() {
        if (quickChosenList != null) {
            for (int i = 0; i < quickChosenList.size(); i++) {
                if(TextUtils.equals(queryArgs.quickSearch, quickChosenList.get(i).type.toString())) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void onPageLoaded(ArrayReceiver arrayReceiver, TraceManageResponse response, Exception e) {
        // On success the quick-search choices are stored and the rows are delivered. On failure
        // the receiver gets a null list and a ResponseError.
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_title_gjgl))) {
            quickChosenList = response.data.quickChosenList;
            arrayReceiver.receiveArray(response.data.list, null);
        } else {
            arrayReceiver.receiveArray(null, new ResponseError(response, e));
        }
    }

    private void showStageMenu(View v) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        // Item 0 is "All", which clears the stage filter, so the lookup in indexOfStage is offset
        // by one.
        builder.addItem(h.c(R.string.button_q_bu), v1 -> {
            clearStageFilter(v1);
        });

        if (stageItems != null) {
            for (int i = 0; i < stageItems.size(); i++) {
                // The loop stops at the first stage with a completion type, and in simple mode
                // also at "bookingAudition". That stage and every later one are left out: for [a,
                // b, completeAudition, c] the menu shows All, a, b.
                if (AppContext.isSimpleMode() && "bookingAudition".equals(stageItems.get(i).type)) break;
                if ("completeAudition".equals(stageItems.get(i).type) || "completePayment".equals(stageItems.get(i).type)) {
                    break;
                }
                EnumItemBean stage = stageItems.get(i);
                // Each stage is captured in its own lambda, so every item selects the stage it was
                // built for.
                builder.addItem(stage.title, v1 -> {
                    selectStage(stage, v1);
                });
            }
        }

        // Dismissing the menu resets the button's status. The button is set active once the menu
        // is shown.
        builder.setOnDismissListener(() -> dismissStageMenu(v));
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(AppContext.settings.language == eLan.en ? 250 : 200);
        builder.attach(getActivity(), v);
        // Highlights the current stage and passes 460 as the height.
        builder.showSelectedInHeight(indexOfStage(stageItems,queryArgs.traceStage),460);
        ((CustomPullDownButton) v).setButtonStatus(true);
    }

    private void clearStageFilter(View v) {
        stageButton.setButtonText(h.c(R.string.list_header_title_gjjd));
        // An empty traceStage clears the stage filter. The refresh then requests pages without it.
        queryArgs.traceStage = "";
        this.pullListHelper.refresh();
        ((CustomPullDownButton) v).setButtonStatus(false);
    }

    private void selectStage(EnumItemBean stage, View v) {
        stageButton.setButtonText(stage.title);
        // The button shows the stage title, while the query gets the stage type.
        queryArgs.traceStage = stage.type;
        this.pullListHelper.refresh();
        ((CustomPullDownButton) v).setButtonStatus(false);
    }

    private static void dismissStageMenu(View v) {
        ((CustomPullDownButton) v).setButtonStatus(false);
    }




    /**
     * Built the same way as the stage menu, except the statuses come from the fixed four-item list
     * with no cutoff.
     */
    private void showStatusMenu(View v) {

        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        builder.addItem(h.c(R.string.button_q_bu), v1 -> {
            clearStatusFilter(v1);
        });

        for (int i = 0; i < statusItems.size(); i++) {
            eTraceStatus status = statusItems.get(i);
            builder.addItem(status.mName, v1 -> {
                selectStatus(status, v1);
            });
        }

        builder.setOnDismissListener(() -> dismissStatusMenu(v));
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(AppContext.settings.language == eLan.en ? 230 : 180);
        builder.attach(getActivity(), v);
        builder.showSelected(indexOfStatus(statusItems,queryArgs.traceStatus));
        ((CustomPullDownButton) v).setButtonStatus(true);
    }

    private void clearStatusFilter(View v) {
        // Clearing restores the header text and empties traceStatus before refreshing.
        statusButton.setButtonText(h.c(R.string.button_z_tai));
        queryArgs.traceStatus = "";
        pullListHelper.refresh();
        ((CustomPullDownButton) v).setButtonStatus(false);
    }

    private void selectStatus(eTraceStatus status, View v) {
        statusButton.setButtonText(status.mName);
        // The button shows the status name, while the query gets its mState code.
        queryArgs.traceStatus = status.mState;
        pullListHelper.refresh();
        ((CustomPullDownButton) v).setButtonStatus(false);
    }

    private static void dismissStatusMenu(View v) {
        ((CustomPullDownButton) v).setButtonStatus(false);
    }

    /**
     * Lists every cached subject after "All", using courseName as the label. Selecting a subject
     * filters by its instId.
     */
    private void showSubjectMenu(View v) {

        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        builder.addItem(h.c(R.string.button_q_bu), v1 -> {
            clearSubjectFilter(v1);
        });

        if (subjectItems != null) {
            for (int i = 0; i < subjectItems.size(); i++) {
                SSubject subject = subjectItems.get(i);
                builder.addItem(subject.courseName, v1 -> {
                    selectSubject(subject, v1);
                });
            }
        }

        builder.setOnDismissListener(() -> dismissSubjectMenu(v));
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(AppContext.settings.language == eLan.en ?230 : 180);
        builder.attach(getActivity(), v);
        builder.showSelected(indexOfSubject(subjectItems,queryArgs.instId));
        ((CustomPullDownButton) v).setButtonStatus(true);
    }

    private void clearSubjectFilter(View v) {
        subjectButton.setButtonText(h.c(R.string.button_yxxk));
        queryArgs.instId = "";
        pullListHelper.refresh();
        ((CustomPullDownButton) v).setButtonStatus(false);
    }

    private void selectSubject(SSubject subject, View v) {
        subjectButton.setButtonText(subject.courseName);
        // The subject is filtered through queryArgs.instId, not through a subject field.
        queryArgs.instId = subject.instId;
        pullListHelper.refresh();
        ((CustomPullDownButton) v).setButtonStatus(false);
    }

    private static void dismissSubjectMenu(View v) {
        ((CustomPullDownButton) v).setButtonStatus(false);
    }



    /**
     * Returns the 1-based position of the matching stage to allow for the "All" item, e.g. a match
     * at i=2 returns 3. It returns 0 for a null list or no match, so an empty traceStage
     * highlights "All".
     */
    private int indexOfStage(List<EnumItemBean> stageItems, String traceStage) {
        if (stageItems != null) {
            for (int i = 0; i < stageItems.size(); i++) {
                if(stageItems.get(i).type.equals(traceStage)){
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * Has no null check, because statusItems is always created in the field initializer.
     */
    private int indexOfStatus(List<eTraceStatus> statusItems, String traceStatus) {
        for (int i = 0; i < statusItems.size(); i++) {
            if(statusItems.get(i).mState.equals(traceStatus)){
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Matches on instId and, like indexOfStage, returns position+1, or 0 when nothing matches.
     */
    private int indexOfSubject(List<SSubject> subjectItems, String instId) {
        if (subjectItems != null) {
            for (int i = 0; i < subjectItems.size(); i++) {
                if(subjectItems.get(i).instId.equals(instId)){
                    return i + 1;
                }
            }
        }
        return 0;
    }

}
