/*
 * Shows a paged list of assignments published under the current user's profile and lets the user
 * search, filter by status, assign new work, and edit or delete entries. ListController drives the
 * paging. For each page it calls onRequesterData with a skip and a page size, and that request
 * reads the current keyword, statusFilter and workcellType. Changing any of these and then calling
 * reload re-queries from the first page. PublishedTaskHolder binds the rows. Tapping a row opens
 * the check screen, and tapping its operate area opens a sheet menu whose entries depend on
 * permission, type and end date. Successful edits and deletes reload the list.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.AssignedSharesResponse;
import com.quanevan.service.social.model.AssignedWorkcellDetailResponse;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.SShareAssignment;
import com.quanevan.service.social.model.SWorkcellDetail;
import com.quanevan.service.social.model.SerialDaysResponse;
import com.quanevan.service.social.model.eWorkcellStatus;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ShareDeleter;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.customView.TitledListPopup;
import com.quanevan.tyty.inst.ui.books.PunchCardruleDialog;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.homework.CheckHomeworkNewActivity;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.homework.HomeworkNavigator;
import com.quanevan.tyty.inst.ui.homework.dialog.HomeworkDatePicker;
import com.quanevan.tyty.inst.ui.homework.dialog.SerialDatePicker;
import com.quanevan.tyty.qpinst.ui.group.homework.CheckHomeworkStatusActivityPort;
import com.quanevan.tyty.qpinst.ui.task.AssignTaskMainActivity;
import com.quanevan.tyty.qpinst.ui.task.dialog.SelectAssignTaskDialogFragment;

public class PublishedHomeworkListView extends BaseListFragment implements PagedRequester<SShareAssignment> {

    /**
     * Popup labels: index 0 means no status filter, and indexes 1 to 4 line up with statusValues
     * shifted down by one.
     */
    private String[] filterLabels = {
            solid.ren.skinlibrary.b.h.c(R.string.description_q_bu),
            solid.ren.skinlibrary.b.h.c(R.string.description_wks),
            solid.ren.skinlibrary.b.h.c(R.string.description_jxz),
            solid.ren.skinlibrary.b.h.c(R.string.description_ywj),
            solid.ren.skinlibrary.b.h.c(R.string.description_ygq)
    };

    /**
     * Values sent to the service as the status filter. applyStatusFilter maps popup position p
     * above 0 to statusValues[p - 1].
     */
    private String[] statusValues = {"publishing", "ongoing", "done", "expired"};
    private TitledListPopup filterPopup;

    /**
     * Built in initContent with a page size of 20. onRelease and the assign-result callback check
     * it for null; the search, filter and edit paths do not.
     */
    private ListController<SShareAssignment, ListView, PublishedTaskHolder> pageLoader;

    /**
     * The search term sent with each page request. It stays null until a search is applied and
     * goes back to null when the search box is cleared.
     */
    private String keyword = null;
    /**
     * Starts from the constructor argument and is later replaced from the filter popup. Null
     * requests every status.
     */
    private String statusFilter = null;
    private EditText searchBox;


    /**
     * Fixed at construction and sent unchanged with every page request.
     */
    private eWorkcellType workcellType;

    /**
     * Only stores the type and the initial status filter. Nothing is built or requested until
     * initContent runs.
     */
    public PublishedHomeworkListView(BaseActivity baseActivity, eWorkcellType type, String statusFilter) {
        super(baseActivity, R.layout.layout_bottom_floating_list_subview);

        workcellType = type;

        this.statusFilter = statusFilter;
    }

    @Override
    protected void initContent() {
        super.initContent();

        initSearchBar();

        // The add header is created only when AppConfig.canAssignTask() allows it, so without it
        // there is no way to open the assign dialog.
        if(AppConfig.canAssignTask()) {
            initAddButton();
        }
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        listView.getRefreshableView().setPadding(com.zhy.autolayout.c.b_2.a(22), com.zhy.autolayout.c.b_2.d(10),  com.zhy.autolayout.c.b_2.a(22), com.zhy.autolayout.c.b_2.d(120));
        listView.getRefreshableView().setClipToPadding(false);
        listView.getRefreshableView().setDivider(null);

        // The last argument, 20, is the page size that reaches onRequesterData. The cell listener
        // rebinds both click handlers on every cell update, so each recycled view acts on the item
        // it currently shows.
        pageLoader = new ListController<>(activity, this, PublishedTaskHolder.getFactory(), listView, 20);
        pageLoader.setCellUpdateListener((position, item, view) -> {
            view.container.setOnClickListener((v) -> {
                openCheckHomework(item);
            });
            view.operateLayout.setOnClickListener((v) -> {
                showItemMenu(item, view, position);
            });
        });

        // init list popup view .
        initFilterPopup();

        // The empty view is configured before the first load so a result with no rows has
        // something to display.
        pageLoader.setEmptyView(R.drawable.ls_default_homework_icon, solid.ren.skinlibrary.b.h.c(R.string.description_there_is_no_homework_assigned), "", new String[]{});

        // Starts the first page request, which reads keyword and statusFilter as they are at this
        // moment.
        pageLoader.reload();
    }

    @Override
    public void onRelease() {
        super.onRelease();

        // The null check covers a release that happens before initContent has built the
        // controller.
        if (pageLoader!=null){
            pageLoader.refresh();
        }
    }

    private void initSearchBar() {
        ButtonBar buttonBar = new ButtonBar();
        this.addButtonBar(buttonBar);

        searchBox = buttonBar.addSearchBox(solid.ren.skinlibrary.b.h.c(R.string.description_qsrzymc), (view) -> onSearchClear(view));
        searchBox.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
    }

    /**
     * Always empties the box. The keyword is reset and the list reloaded only when a search was
     * actually applied, so clearing unsubmitted text sends no request.
     */
    private void onSearchClear(View view) {
        if (!TextUtils.isEmpty(searchBox.getText().toString())) {
            searchBox.setText("");
        }
        if (keyword != null) {
            applyKeyword(null);
            searchBox.clearFocus();
        }
    }

    /**
     * Returns true for every editor action, which marks the event as handled. Text that is blank
     * or only whitespace shows a toast instead of searching. The stored keyword is trimmed, so "
     * math " is searched as "math".
     */
    private boolean onSearchAction(TextView view, int actionId, KeyEvent event) {

        if (TextUtils.getTrimmedLength(searchBox.getText().toString()) > 0) {
            searchBox.clearFocus();
            applyKeyword(searchBox.getText().toString().trim());
            KeyboardUtils.hideKeyboard(searchBox);
        } else
            showToast(solid.ren.skinlibrary.b.h.c(R.string.description_qsrzymc));
        return true;
    }

    private void initAddButton() {
        ExtraHeaderHolder headerHolder = new ExtraHeaderHolder();
        addExtraHeader(headerHolder);

        headerHolder.getAddButton().setOnClickListener((v) -> {
            onAddClick(v);
        });
    }

    private void onAddClick(View view) {
        showAssignTaskDialog();
    }

    private void showAssignTaskDialog() {
        // Stops before any dialog is shown if the access check fails.
        if (!AccessGuard.requireVideoAccess(getHostActivity())) {
            return;
        }

        // Looks up an existing dialog by its class-name tag so repeated taps reuse it. The
        // listener is attached only when a new instance is created here.
        SelectAssignTaskDialogFragment dialogFragment = (SelectAssignTaskDialogFragment) getHostActivity().getSupportFragmentManager().findFragmentByTag(SelectAssignTaskDialogFragment.class.getName());
        if(dialogFragment==null) {
            dialogFragment = new SelectAssignTaskDialogFragment();
            dialogFragment.setListener(new SelectAssignTaskDialogFragment.OnTaskSelectListener() {

                @Override
                public void onTaskSelected(int type) {
                    // Type 0 opens the assign screen with a result callback. Any other value opens
                    // the model library, which has no result handling here.
                    if (0 == type) {
                        AssignTaskMainActivity.start(getHostActivity(), this::onAssignResult);
                    } else {
                        HomeworkModelLibActivity.launch(getHostActivity());
                    }
                }

                // Only RESULT_OK triggers a refresh. A cancelled assignment leaves the list as it
                // is.
                private void onAssignResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (pageLoader != null) {
                            pageLoader.refresh();
                        }
                    }
                }
            });
        }
        // Prevents a second show call while the dialog is already attached.
        if(!dialogFragment.isAdded()){
            dialogFragment.show(getHostActivity().getSupportFragmentManager(), SelectAssignTaskDialogFragment.class.getName());
        }
    }

    /**
     * Passing null removes the search. reload restarts paging, so results from the old keyword are
     * not mixed with the new ones.
     */
    private void applyKeyword(String keyword) {
        this.keyword = keyword;
        pageLoader.reload();
    }

    /**
     * Position 0 clears the filter. For example, position 2 picks statusValues[1], which is
     * "ongoing". The popup's selection is updated to match before the reload.
     */
    private void applyStatusFilter(int selectedIndex) {
        if (0 == selectedIndex)
            statusFilter = null;
        else
            statusFilter = statusValues[selectedIndex - 1];

        filterPopup.setSelectedIndex(selectedIndex);
        pageLoader.reload();
    }

    /**
     * Full access grants every item. Otherwise AppContext.UserRole.exists(userId) decides for the
     * assignment's publisher.
     */
    private boolean hasPermission(String userId) {
        if(AppConfig.hasFullAccess()) {
            return true;
        }
        return AppContext.UserRole.exists(userId);
    }


    /**
     * Builds the menu in a fixed order. Check, change title/time and the final entry appear only
     * with permission for the publisher. Preview always appears. The punch-card rule appears only
     * for serial assignments when it is not hidden. Change title/time also requires that the end
     * date is not past. The final entry's handler goes through onShareClick into onDelete.
     */
    private void showItemMenu(SShareAssignment share, PublishedTaskHolder view, int position) {
        if (!AccessGuard.requireStoryAccess(getHostActivity())) {
            return;
        }
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        
        if (hasPermission(share.user.userId)) {
            builder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_j_cha), (openView) -> onOpenClick(share, openView));
        }

        builder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_y_lan), (previewView) -> onMediaClick(share, previewView));

        if (share.workcellType == eWorkcellType.serial && !AppContext.isPunchCardShareHidden()) {
            builder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_share_punch_card), (punchCardView) -> onPunchCardClick(share, punchCardView));
        }

        if (hasPermission(share.user.userId) && !DateUtils.INSTANCE.isPast(share.endDate)) {
            builder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_change_title_time), (titleView) -> onEditDateClick(share, titleView));
        }

        if(hasPermission(share.user.userId)) {
            builder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_s_chu), (shareView) -> onShareClick(share, shareView));
        }

        builder.setStyle(LSSheetMenuPort.Style.itemStyle);
        builder.setWidth(260);
        builder.setDismissOnSelect(false);
        builder.setGravity(LSSheetMenuPort.PopwindowGravity.Right);
        builder.setAnchor(getHostActivity(), view.operateLayout);
        builder.showPopupAt(LSPopupContainerPort.eDirection.eBottomRight);
    }

    private void onOpenClick(SShareAssignment share, View view) {
        openCheckHomework(share);
    }

    private void onMediaClick(SShareAssignment share, View view) {
        openMedia(share);
    }

    private void onPunchCardClick(SShareAssignment share, View view) {

        // Fetches the workcell detail by share id. The rule dialog is built only in the callback.
        ServiceApi.workcellService.getWorkcellDetail(share.id, (result, ex) -> onPunchCardResult(result, ex));
    }

    private void onPunchCardResult(AssignedWorkcellDetailResponse ret, Exception e) {

        // The dialog opens only when the response passes checkAndNotify and carries a detail. Each
        // hyphen in the start and end dates becomes a slash, and the two dates are joined with " -
        // ".
        if (ResponseChecker.checkAndNotify(activity, ret, e, solid.ren.skinlibrary.b.h.c(R.string.tst_q_qiu))){
            if (ret.workcellDetail != null){
                SWorkcellDetail detail = ret.workcellDetail;

                PunchCardruleDialog.RuleInfo ruleInfo = new PunchCardruleDialog.RuleInfo(detail.title, detail.startDate.replace("-", "/") + " - " + detail.endDate.replace("-", "/"), detail.description);
                ruleInfo.setFullWidth(true);
                new PunchCardruleDialog(activity, ruleInfo, PunchCardruleDialog.Type.teacher).show();
            }
        }
    }

    private void onEditDateClick(SShareAssignment share, View view) {
        showEditDateDialog(share);
    }

    private void onShareClick(SShareAssignment share, View view) {
        onDelete(share);
    }

    private void openCheckHomework(SShareAssignment share) {
        if (!AccessGuard.requireStoryAccess(getHostActivity())) {
            return;
        }
        // Ongoing assignments pass no start date
        String showDate = !String.valueOf(eWorkcellStatus.ongoing).equals(share.workcellStatus) ? share.startDate : null;
        String deadline = share.endDate;
        // The creation date, the end date as deadline, the start date chosen above, and the
        // publisher's nickname and id are passed on to the check screen.
        DataItem dataItem = new DataItem(share.id, share.title, share.workcellType, share.date, deadline, showDate, share.user.nickname, share.user.userId);
        // The portrait status screen is used only when the app is portrait and status checking is
        // enabled. Every other case uses CheckHomeworkNewActivity.
        if(AppContext.isPortrait() && AppContext.isStatusCheckEnabled()) {
            CheckHomeworkStatusActivityPort.launch(activity, dataItem);
        } else {
            CheckHomeworkNewActivity.start(activity, dataItem);
        }
    }

    /**
     * A null type does nothing. custom and plan open the preview, serial opens the assignment
     * view, and any other type falls through without action.
     */
    private void openMedia(SShareAssignment share){
        if (share.workcellType == null)
            return;

        switch (share.workcellType){
            case custom:
            case plan:
            {
                openPlanMedia(share);
                break;
            }
            case serial:
            {
                openSerialMedia(share);
                break;
            }
        }
    }

    private void openPlanMedia(SShareAssignment share){
        HomeworkNavigator.openPreviewTask(getHostActivity(), share.id, share.mediaId, share.title);
    }

    private void openSerialMedia(SShareAssignment share){
        HomeworkNavigator.openAssignmentTask(getHostActivity(), share.id, share.mediaId, share.title);
    }

    /**
     * The deleter's callback reports whether anything changed, and the list reloads only when it
     * did.
     */
    private void onDelete(SShareAssignment share) {
        ShareDeleter.delete(getHostActivity(), share.id, share.title, (needRefresh) -> refreshIfChanged(needRefresh));
    }

    private void refreshIfChanged(boolean needRefresh){
        if (needRefresh){
            pageLoader.reload();
        }
    }

    private void updateAssignment(SShareAssignment share, String title, String startDate, String endDate) {
        updateDates(share, title, startDate, endDate);
    }

    /**
     * Sends a request only if at least one of title, start date or end date is non-empty. Empty or
     * null values are still copied into the argument as given. The result goes to onUpdateResult.
     */
    public void updateDates(SShareAssignment share, String title, String startDate, String endDate) {
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate)) {
            SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
            argu.shareId = share.id;
            argu.startDate = startDate;
            argu.endDate = endDate;
            argu.title = title;
            ServiceApi.workcellService.updateGroupWorkcell(argu, (result, ex) -> onUpdateResult(result, ex));
        }
    }

    /**
     * On success, reloads the list and shows a long confirmation toast. Failures are reported by
     * checkAndNotify, and the list is left as it is.
     */
    private void onUpdateResult(ServiceResponse ret, Exception e) {
        if (ResponseChecker.checkAndNotify(getHostActivity(), ret, e, solid.ren.skinlibrary.b.h.c(R.string.description_xgzy))) {
            pageLoader.reload();
            ToastUtils.makeText(getHostActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_assignworkcelltogroup_modifieddatesuccess), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Serial assignments first fetch their day count and then open SerialDatePicker from the
     * callback. plan and custom open HomeworkDatePicker directly, with two spaces appended to the
     * description. A null or any other type shows nothing.
     */
    private void showEditDateDialog(SShareAssignment share) {
        String title = solid.ren.skinlibrary.b.h.c(R.string.title_xgzysj);
        if (share.workcellType == null)
            return;
        switch (share.workcellType) {
            case serial: {
                fetchSerialDays(share.id, (Integer days) ->
                {
                    updateSerialDates(title, share, days);
                });
                break;
            }
            case plan:
            case custom:{
                String description = solid.ren.skinlibrary.b.h.c(R.string.description_xgzysjw_sub) + "  ";
                new HomeworkDatePicker(getHostActivity()).show(title, description, share.title, true, share.startDate, share.endDate, (dateTitle, startDate, endDate) -> {
                    onPlanDatesConfirmed(share, dateTitle, startDate, endDate);
                });
                break;
            }
        }
    }

    private void onPlanDatesConfirmed(SShareAssignment share, String dateTitle, String startDate, String endDate){
        updateAssignment(share, dateTitle, startDate, endDate);
    }

    private void updateSerialDates(String title, SShareAssignment share, Integer days) {
        new SerialDatePicker(getHostActivity()).show(title, share.title, true, days, share.startDate, share.endDate, (conTitle, start, end) ->
                onSerialDatesConfirmed(share, conTitle, start, end));
    }

    private void onSerialDatesConfirmed(SShareAssignment share, String title, String startDate, String endDate) {
        updateAssignment(share, title,startDate, endDate);
    }


    /**
     * The callback runs only when the response passes checkAndNotify, and it receives status.days.
     */
    private void fetchSerialDays(String workcellId, ResultCallback<Integer> callback) {
        ServiceApi.categoryService.getSerialDays(workcellId, (status, ex) -> onSerialDaysResult(callback, status, ex));
    }

    private void onSerialDaysResult(ResultCallback callback, SerialDaysResponse status, Exception ex) {
        if (ResponseChecker.checkAndNotify(getHostActivity(), status, ex, solid.ren.skinlibrary.b.h.c(R.string.description_hqxlzyts))) {
            callback.onFinish(status.days);
        }
    }

    private void initFilterPopup() {
        // The popup is built from filterLabels, so a clicked position lines up with the index
        // mapping in applyStatusFilter.
        filterPopup = new TitledListPopup(getHostActivity(), AppContext.AppModules.screen.scaleWidth(120),0, filterLabels);
        // An animation style of 0 turns off the popup's show and hide animation.
        filterPopup.setAnimationStyle(0);
        filterPopup.setTitleTextSize(R.dimen.font_text_t5);
        filterPopup.setOnItemClickListener((parent, v, position, id) -> onFilterSelected(parent, v, position, id));
    }

    private void onFilterSelected(AdapterView parent, View v, int position, long id) {
        applyStatusFilter(position);
    }


    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onRequesterData(int skip, int pageSize, final ArrayReceiver<SShareAssignment> responder) {
        String userId = AppContext.UserRole.profile.userId;

        ServiceApi.categoryService.getAssignedShares(userId, skip, pageSize, keyword, statusFilter, workcellType, (ret, e) -> onSharesReceived(responder, ret, e));
    }

    /**
     * On success, hands ret.shares to the controller with no error. Otherwise it passes a null
     * array and a ResponseError that wraps both the response and the exception.
     */
    private static void onSharesReceived(ArrayReceiver responder, AssignedSharesResponse ret, Exception e) {
        if (ResponseChecker.check(ret, e, solid.ren.skinlibrary.b.h.c(R.string.description_hqsj))) {
            responder.receiveArray(ret.shares, null);
        } else {
            responder.receiveArray(null, new ResponseError(ret, e));
        }
    }
}
